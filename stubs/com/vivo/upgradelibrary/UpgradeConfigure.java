// Stand-in for the upgrade SDK's query settings (an upgrade service that can't be had): the flags
// of one upgrade query.
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    private final int flags;

    private UpgradeConfigure(int flags) {
        this.flags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return flags;
    }
}
