/*
 * Three view id constants, static ints in a class with a private constructor.
 */
package com.vivo.ai.ime.core.module.api;

public final class R$id {
    public static int ivToastIcon = 2131296990;
    public static int ivToastMsg = 2131296991;
    public static int toast_bg_normal_layout = 2131297884;

    private R$id() {
    }
}
