// Stand-in for the system UI kit's night-mode helper (a library of the device maker that no
// registry serves): reads the night flag of the context's configuration.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class VNightModeUtils {
    private VNightModeUtils() {
    }

    public static boolean isNightMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
