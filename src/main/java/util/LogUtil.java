package util;

import app.util2.LogBase;

/** The program's logger (see LogBase) with the calls that its callers add. */
public final class LogUtil extends LogBase {
    private LogUtil() {
    }

    /** Info (see LogBase.i). */
    public static void logInfo(String tag, Object msg) {
        i(tag, msg);
    }

    /** Error (see LogBase.e). */
    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }

    /** The caller's stack, at most maxLines frames. */
    public static void logCallerStack(String tag, int maxLines) {
        logStackTrace(tag, maxLines);
    }

    public static void logStack(String tag, int maxLines) {
        logStackTrace(tag, maxLines);
    }

    public static void logException(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logValue(String prefix, String tag, Object value) {
        i(tag, prefix + value);
    }

    public static void logBooleanWithTag(String prefix, String tag, boolean value) {
        i(tag, prefix + value);
    }
}
