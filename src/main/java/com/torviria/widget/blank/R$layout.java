/*
 * Holds the single layout resource ID for the default blank view.
 */
package com.torviria.widget.blank;

/**
 * 资源layout
 */
public final class R$layout {
    private R$layout() {}

    public static int vigour_default_blank_layout = 0x7f0c01d6;
}
