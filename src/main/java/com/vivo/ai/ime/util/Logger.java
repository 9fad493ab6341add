/*
 * Static wrappers over LogBase's e, d and i calls, plus a verbose check on the fixed tag VivoIME;
 * buildTag concatenates, so ("Engine", "Core") gives "EngineCore".
 */
package com.vivo.ai.ime.util;

import android.util.Log;

import app.util2.LogBase;

/** The program's logger (see LogBase) with the calls that its callers add. */
public final class Logger extends LogBase {
    private Logger() {
    }

    public static boolean isVerbose() {
        return Log.isLoggable("VivoIME", Log.VERBOSE);
    }

    public static String buildTag(String prefix, String tag) {
        return prefix + tag;
    }

    public static void logEngineError(String tag, Object msg) {
        e(tag, msg);
    }

    public static void logEngineDebug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logException(String prefix, Throwable throwable, String tag) {
        e(tag, prefix, throwable);
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        // Appends to the caller's builder before logging it, so the builder keeps the value
        // afterwards.
        i(tag, builder.append(value));
    }
}
