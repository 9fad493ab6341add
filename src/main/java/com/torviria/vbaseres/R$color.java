/*
 * Holds three color resource IDs as public static ints, one consecutive run of values.
 */
package com.torviria.vbaseres;

/**
 * 资源color
 */
public final class R$color {
    private R$color() {}

    public static int torviria_g2_color_rom16_0 = 0x7f06038b;
    public static int torviria_g5_color_rom16_0 = 0x7f06038c;
    public static int torviria_g6_color_rom16_0 = 0x7f06038d;
}
