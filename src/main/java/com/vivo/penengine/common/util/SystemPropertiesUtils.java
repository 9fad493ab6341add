package com.vivo.penengine.common.util;

import android.os.FtBuild;

/** What the pen engine asks of the system's properties. */
public final class SystemPropertiesUtils {
    private SystemPropertiesUtils() {
    }

    /** Whether the system's ROM is version 16 or later (where the stylus hover preview shows). */
    public static boolean isRomVersionOver16() {
        return FtBuild.getRomVersion() >= 16f;
    }
}
