// Stand-in for the analytics SDK's rule helper (a library of the device maker that no registry
// serves): only the call that the program makes.
package com.vivo.vcodecommon;

public final class RuleUtil {
    private RuleUtil() {
    }

    /** The log tag of an SDK component. */
    public static String genTag(String name) {
        return "VCode-" + name;
    }
}
