// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Locale;

public final class VResUtils {
    private VResUtils() {
    }

    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static float dp2Px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean isLanguageChinaSimple(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) && !"TW".equals(locale.getCountry()) && !"HK".equals(locale.getCountry());
    }

    /** The entry name of the view's id, or its number when it has no name. */
    public static String getIdResNameByValue(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toHexString(id);
        }
    }
}
