/*
 * Two layout resource ids; the private constructor blocks outside instances.
 */
package com.vivo.ai.ime.core.module.api;

public final class R$layout {
    public static int custom_toast_view = 2131492953;
    public static int kb_bihua_input_view = 2131493053;

    private R$layout() {
    }
}
