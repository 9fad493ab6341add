/*
 * Lists integer identifiers for id resources in the Android R-class form. Most are short shared
 * names such as direction and shape values, and two are moveboolbutton rotate-loading entries for
 * rom15_0.
 */
package com.torviria.widget.components;

public final class R$id {
    public static int circular = 0x7f090127;
    public static int clockwise = 0x7f090133;
    public static int counterclockwise = 0x7f090172;
    public static int endToStart = 0x7f0901dc;
    public static int inward = 0x7f0902b7;
    public static int leftToRight = 0x7f090358;
    public static int linear = 0x7f09036e;
    public static int none = 0x7f09040e;
    /**
     * These two rom15_0 ids share names with rotate-loading colors but are id resources, not
     * colors.
     */
    public static int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 0x7f090447;
    public static int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 0x7f090448;
    public static int outward = 0x7f09045d;
    public static int rightToLeft = 0x7f090502;
    public static int startToEnd = 0x7f0905bc;

    private R$id() {
    }
}
