// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public final class VDisplayUtils {
    /** No docked (split-screen) side. */
    public static final int DOCKED_INVALID = -1;

    private VDisplayUtils() {
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The side of a docked split-screen window; a plain device docks none. */
    public static int getCurrentDockedSide(Context context) {
        return DOCKED_INVALID;
    }
}
