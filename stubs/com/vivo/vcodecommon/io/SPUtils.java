// Stand-in for the reporting SDK's preferences helper (the maker's SDK can't be had): moving a
// store's values out of an older SDK's files, which don't exist here; reading, writing and removing a value.
package com.vivo.vcodecommon.io;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private SPUtils() {
    }

    /** Moves the values of the store's old file into prefs once; there is no old file here. */
    public static void moveSPData(Context context, SharedPreferences prefs, String spName, String movedKey) {
    }

    public static void apply(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(SharedPreferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void removeKey(SharedPreferences prefs, String key) {
        prefs.edit().remove(key).apply();
    }
}
