// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;

public final class VGlobalThemeUtils {
    private VGlobalThemeUtils() {
    }

    /** A resource of the system theme package, 0 when it has none. */
    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /** The theme's resource when the theme has it, else the given one. */
    public static int getGlobalIdentifier(Context context, int resId, boolean darkMode, String name, String type, String pkg) {
        int id = getGlobalIdentifier(context, name, type, pkg);
        return id != 0 ? id : resId;
    }

    /** The same for a colour of the system theme package. */
    public static int getGlobalIdentifier(Context context, int resId, boolean darkMode, String name) {
        return getGlobalIdentifier(context, resId, darkMode, name, "color", "vivo");
    }

    /** A global theme applies when the system theme package provides its resources. */
    public static boolean isApplyGlobalTheme(Context context) {
        return getGlobalIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo") != 0;
    }
}
