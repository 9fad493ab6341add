/*
 * Holds color resource IDs named for the blank widget, as int handles for resource lookups. The
 * fields are not final, so callers read them at runtime rather than inlining the numbers.
 */
package com.torviria.widget.blank;

/**
 *  @involve 资源color
 */
public final class R$color {
    private R$color() {}

    public static int torviria_vblank_assist_text_color_rom13_5 = 0x7f0603e5;
    public static int torviria_vblank_assist_text_color_rom15_0 = 0x7f0603e6;
    public static int torviria_vblank_assist_text_color_rom16_0 = 0x7f0603e7;
    public static int torviria_vblank_assist_text_color_vos6_0 = 0x7f0603e8;
    public static int torviria_vblank_background_color_vos5_0 = 0x7f0603e9;
    /**
     * This field and the next differ only by an underscore (vos7_0 versus vos_7_0) and hold
     * different IDs, so match the spelling exactly.
     */
    public static int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f0603ea;
    public static int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f0603eb;
    public static int torviria_vblank_text_color_rom13_5 = 0x7f0603ec;
    public static int torviria_vblank_text_color_rom16_0 = 0x7f0603ed;
    public static int torviria_vblank_text_color_vos6_0 = 0x7f0603ee;
}
