// Stand-in for the upgrade SDK's night-mode options (the maker's SDK can't be had).
package com.vivo.upgradelibrary.common.interfaces;

public final class NightMode {
    public static final int FOLLOW_SYSTEM = 0;
    public static final int CUSTOM_NIGHT_MODE = 1;

    private NightMode() {
    }
}
