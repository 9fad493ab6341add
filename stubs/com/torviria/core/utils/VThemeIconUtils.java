// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;

public final class VThemeIconUtils {
    private VThemeIconUtils() {
    }

    /** The theme's accent colour. */
    public static int getThemeMainColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, 0xFF456FFF);
        } finally {
            a.recycle();
        }
    }

    /** A colour that the system theme names, or the default. */
    public static int getThemeColor(Context context, String name, int def) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id != 0 ? context.getColor(id) : def;
    }
}
