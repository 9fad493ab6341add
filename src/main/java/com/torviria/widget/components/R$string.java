/*
 * Holds the identifier of a single string resource in the Android R-class form.
 */
package com.torviria.widget.components;

public final class R$string {
    public static int indeterminate_acc_def_desc = 0x7f100328;

    private R$string() {
    }
}
