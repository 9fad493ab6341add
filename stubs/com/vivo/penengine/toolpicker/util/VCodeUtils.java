// Stand-in for the maker's event-reporting SDK as the pen tools call it (outside code that can't be
// had): the event of a lasso recolour is written to the log.
package com.vivo.penengine.toolpicker.util;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public final class VCodeUtils {
    private static final String TAG = "VCodeUtils";

    private VCodeUtils() {
    }

    /** The recolour of type (the popup it came from) from the lasso's colours to color. */
    public static void changeColorOperationVCodeEvent(String type, Set<Integer> lassoColors, int color, Context context) {
        Log.d(TAG, "changeColor type=" + type + " from=" + lassoColors + " to=" + color);
    }
}
