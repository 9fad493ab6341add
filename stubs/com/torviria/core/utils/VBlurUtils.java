// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

public final class VBlurUtils {
    private static boolean globalBlur;
    private static boolean globalViewBlur;
    private static boolean globalWindowBlur;

    private VBlurUtils() {
    }

    /** The system's blur switch (on unless the user turned it off). */
    public static boolean isSystemBlurSwitchOpened(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "vivo_blur_switch", 1) == 1;
    }

    public static void setGlobalBlurEnabled(boolean enabled) {
        globalBlur = enabled;
    }

    public static void setGlobalViewBlurEnabled(boolean enabled) {
        globalViewBlur = enabled;
    }

    public static void setGlobalWindowBlurEnabled(boolean enabled) {
        globalWindowBlur = enabled;
    }

    public static boolean isGlobalBlurEnabled() {
        return globalBlur;
    }
}
