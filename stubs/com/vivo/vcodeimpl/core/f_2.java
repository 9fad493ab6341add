// Stand-in for the reporting SDK's module-key helper (the maker's SDK can't be had): it maps a
// config key to its module's stable key; no module is registered here, so every key is "unknown".
package com.vivo.vcodeimpl.core;

public final class f_2 {
    private f_2() {
    }

    /** The stable key of the module that originKey belongs to, "unknown" when none. */
    public static String a(String originKey, int flags) {
        return "unknown";
    }

    /** Whether all modules share one update time; only "unknown" keys do here. */
    public static boolean n() {
        return false;
    }
}
