package com.vivo.penengine.common.util;

import android.content.Context;
import android.content.res.Configuration;

/** Whether the pen engine's views show in night mode: the configuration's dark UI mode. */
public final class VivoNightModeUtils {
    private VivoNightModeUtils() {
    }

    /** 1 in night mode, 0 otherwise. */
    public static int getCurrentMode(Context context) {
        return isNightMode(context) ? 1 : 0;
    }

    public static boolean isNightMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
