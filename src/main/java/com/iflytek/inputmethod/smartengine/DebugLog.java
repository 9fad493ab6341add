/*
 * Android debug and warning logging is gated on one process-wide volatile flag, which is off at
 * start and switched by setDebugging. The log overloads pass through d, so every output method
 * checks the same flag before writing.
 */
package com.iflytek.inputmethod.smartengine;

import android.util.Log;

/** Debug logging of the input engine code, off until setDebugging turns it on. */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    private static volatile boolean debugging = false;

    private DebugLog() {
    }

    public static boolean isDebugging() {
        return debugging;
    }

    /**
     * Reads the same flag as isDebugging, so both always agree.
     */
    public static boolean isEnabled() {
        return debugging;
    }

    public static void setDebugging(boolean on) {
        debugging = on;
    }

    public static void d(String tag, String msg) {
        if (debugging) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (debugging) {
            Log.w(tag, msg);
        }
    }
}
