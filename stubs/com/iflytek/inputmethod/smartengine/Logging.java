package com.iflytek.inputmethod.smartengine;

import android.util.Log;

/** Stand-in for the input engine vendor's logger: Android's log. */
public final class Logging {
    public static boolean isDebugEnabled() {
        return Log.isLoggable("SmartEngine", Log.DEBUG);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
