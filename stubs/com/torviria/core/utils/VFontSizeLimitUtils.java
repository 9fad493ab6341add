// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public final class VFontSizeLimitUtils {
    /** The system's font scale at each font size level, 1 (smallest) to 7. */
    private static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};

    private VFontSizeLimitUtils() {
    }

    /**
     * Caps the view's text at the given font size level: where the system font scale is above that
     * level's, the text size is scaled back to it. A level outside 1..7 changes nothing.
     */
    public static void resetFontsizeIfneeded(Context context, TextView view, int level) {
        if (view == null || level < 1 || level > LEVEL_SCALES.length) {
            return;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        float limit = LEVEL_SCALES[level - 1];
        if (fontScale > limit) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / fontScale * limit);
        }
    }
}
