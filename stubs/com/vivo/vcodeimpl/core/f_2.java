// Stand-in for the reporting SDK's module-key helper (the maker's SDK can't be had): it maps a
// config key to its module's stable key and config store; no module is registered here, so every key is "unknown".
package com.vivo.vcodeimpl.core;

public final class f_2 {
    private f_2() {
    }

    /** The stable key of the module that originKey belongs to, "unknown" when none. */
    public static String a(String originKey, int flags) {
        return "unknown";
    }

    /** Which config store (1-5) a module's config goes to, 0 for none: no module is registered here. */
    public static int d(String moduleKey) {
        return 0;
    }

    /** Whether a module's config is kept out of the stores; none is. */
    public static boolean g(String moduleKey) {
        return false;
    }

    /** The preferences file name of a config store. */
    public static String a(int storeKey) {
        return "config_" + storeKey;
    }

    /** Whether all modules share one update time; only "unknown" keys do here. */
    public static boolean n() {
        return false;
    }
}
