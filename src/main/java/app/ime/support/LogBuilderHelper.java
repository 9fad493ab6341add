package app.ime.support;

import app.util2.LogBase;

/** Logs a built message followed by a flag, or a message with its error (see LogBase). */
public final class LogBuilderHelper extends LogBase {
    private LogBuilderHelper() {
    }

    public static void appendAndLog(Object builder, boolean flag, String tag) {
        i(tag, String.valueOf(builder) + flag);
    }

    public static void logBuilderWithFlag(Object builder, boolean flag, String tag) {
        appendAndLog(builder, flag, tag);
    }

    public static void logError(String msg, Throwable throwable, String tag) {
        e(tag, msg, throwable);
    }
}
