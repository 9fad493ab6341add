// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.os.FtBuild;

public final class VRomVersionUtils {
    private VRomVersionUtils() {
    }

    public static float getCurrentRomVersion() {
        return FtBuild.getRomVersion();
    }

    /** The ROM version that the UI styles follow. */
    public static float getMergedRomVersion(Context context) {
        return getCurrentRomVersion();
    }

    public static boolean isRomLessThanOS5_0(float romVersion) {
        return romVersion < 15.0f;
    }

    public static boolean isDomesticStyle16(Context context) {
        return getCurrentRomVersion() >= 16.0f && !FtBuild.isOverSeas();
    }
}
