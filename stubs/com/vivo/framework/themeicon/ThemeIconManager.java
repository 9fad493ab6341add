// Stand-in for the device maker's theme framework (part of its ROM, not served anywhere): the
// system colour theme. This host sets no system colours: mode 0 and unset (-1) colours.
package com.vivo.framework.themeicon;

public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemColorMode() {
        return 0;
    }

    public int getSystemPrimaryColor() {
        return -1;
    }

    public int getSystemSecondaryColor() {
        return -1;
    }
}
