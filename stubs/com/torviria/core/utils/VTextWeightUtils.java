// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class VTextWeightUtils {
    private VTextWeightUtils() {
    }

    /** Weight 75 of the kit's font scale: bold (700) in the plain system font. */
    public static void setTextWeight75(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.create(view.getTypeface(), 700, false));
        }
    }
}
