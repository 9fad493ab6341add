/*
 * Holds view ID resources named for the parts of the blank widget; within the blank_ group each
 * value is one above the previous.
 */
package com.torviria.widget.blank;

/**
 * 资源id
 */
public final class R$id {
    private R$id() {}

    public static int blank_assist_text = 0x7f0900a3;
    public static int blank_bottom_operate = 0x7f0900a4;
    public static int blank_center = 0x7f0900a5;
    public static int blank_icon = 0x7f0900a6;
    public static int blank_icon_text_layout = 0x7f0900a7;
    public static int blank_operate = 0x7f0900a8;
    public static int blank_root_view = 0x7f0900a9;
    public static int blank_text = 0x7f0900aa;
    /**
     * horizontal and vertical lack the blank_ prefix and take IDs outside the 0x7f0900a3 to
     * 0x7f0900aa run.
     */
    public static int horizontal = 0x7f090267;
    public static int vertical = 0x7f090704;
}
