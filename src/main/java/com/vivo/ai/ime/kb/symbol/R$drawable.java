/*
 * Static int resource identifiers for the symbol keyboard's lock icons and selector.
 */
package com.vivo.ai.ime.kb.symbol;

public final class R$drawable {
    public static int ic_symbol_locked = 2131231895;
    public static int ic_symbol_unlock = 2131231896;
    public static int symbol_lock_selector = 2131232560;

    private R$drawable() {
    }
}
