/*
 * Lists integer identifiers for drawable resources in the Android R-class form, mostly rom13_5
 * progress light variants plus one rom12_0 and one fos14_0 entry.
 */
package com.torviria.widget.components;

public final class R$drawable {
    public static int torviria_vprogress_light_change_color_rom13_5 = 0x7f080607;
    public static int torviria_vprogress_light_drawable_rom12_0 = 0x7f080608;
    public static int torviria_vprogress_light_rom13_5 = 0x7f080609;
    public static int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f08060a;
    public static int torviria_vprogress_light_v17_rom13_5 = 0x7f08060b;
    /**
     * This is the drawable counterpart to the fos14_0 vprogressbar colors and dimension.
     */
    public static int torviria_vprogressbar_horizontal_fos14_0 = 0x7f08060c;

    private R$drawable() {
    }
}
