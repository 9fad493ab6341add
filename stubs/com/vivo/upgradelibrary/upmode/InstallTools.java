// Stand-in for the upgrade SDK's installer (the maker's SDK, which no registry serves). The SDK
// stand-in never finds a newer version, so no downloaded package is ever waiting: both installs
// have nothing to do.
package com.vivo.upgradelibrary.upmode;

public class InstallTools {
    /** Installs the downloaded package now; there is none. */
    public void installNow() {
    }

    /** Installs the downloaded package once the app leaves; there is none. */
    public void installOnAppExit() {
    }
}
