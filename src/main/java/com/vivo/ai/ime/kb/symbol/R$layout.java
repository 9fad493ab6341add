/*
 * Static int resource identifiers for two symbol keyboard layouts.
 */
package com.vivo.ai.ime.kb.symbol;

public final class R$layout {
    public static int symbol_item = 2131493294;
    public static int symbol_keyboard_container = 2131493296;

    private R$layout() {
    }
}
