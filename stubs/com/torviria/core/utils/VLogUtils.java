// Stand-in for the system UI kit's core utilities (a library of the device maker that no registry
// serves): only the calls that the program makes, each doing its plain work.
package com.torviria.core.utils;

import android.util.Log;

public final class VLogUtils {
    public static boolean sIsDebugOn = Log.isLoggable("torviria", Log.DEBUG);

    private VLogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
