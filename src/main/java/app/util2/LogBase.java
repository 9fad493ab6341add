/*
 * Gives each log level several alias names, and all of them end at i, d, w, e or the
 * three-argument e. Those calls turn the tag and message into strings and pass them to LogUtil2.
 * The four list fields are all the same LogUtil2.records object under different names.
 */
package app.util2;

import java.util.ArrayList;

/**
 * The logging calls that every logger class of the program shares (AppLogger, LogUtil, Logger,
 * LogHelper, LogUtils): all go through LogUtil2, so each line gets its "VivoIME-" tag and lands in
 * the LogBuffer.
 */
public class LogBase {
    /**
     * These assignments share the list object and copy nothing, so a change made through any of
     * the four names shows in all of them.
     */
    public static final ArrayList<Object> records = LogUtil2.records;
    public static final ArrayList<Object> LOG_CACHE = LogUtil2.records;
    public static final ArrayList<Object> logCache = LogUtil2.records;
    public static final ArrayList<Object> list = LogUtil2.records;
    public static boolean openLog = true;

    protected LogBase() {
    }

    public static void i(String tag, Object msg) {
        // String.valueOf turns a null tag or message into "null" instead of throwing, and this
        // holds for every level below.
        LogUtil2.logInfo(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void log(String tag, Object msg) {
        i(tag, msg);
    }

    public static void log(Object msg) {
        // Logs at info level under an empty tag.
        i("", msg);
    }

    public static void logInfo(String tag, Object msg) {
        i(tag, msg);
    }

    public static void d(String tag, Object msg) {
        LogUtil2.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void w(String tag, Object msg) {
        LogUtil2.logWarning(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void logWarning(String tag, Object msg) {
        w(tag, msg);
    }

    public static void e(String tag, Object msg) {
        LogUtil2.logError(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * The throwable variants error, logError, logErrorWithThrowable and logThrowable all end here,
     * and the message goes on with its throwable.
     */
    public static void e(String tag, Object msg, Throwable throwable) {
        LogUtil2.logErrorWithThrowable(String.valueOf(tag), String.valueOf(msg), throwable);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logErrorWithThrowable(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logThrowable(String tag, Object msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    public static void logException(Throwable throwable) {
        LogUtil2.logException(throwable);
    }

    public static void logStackTrace(String tag, int maxLines) {
        LogUtil2.logStackTrace(String.valueOf(tag), maxLines);
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    /** A builder holding each value in turn. */
    public static StringBuilder builderOf(Object... values) {
        // Each value is appended with its own toString, so builderOf("a", 1, null) gives "a1null";
        // with no values the builder is empty.
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            builder.append(value);
        }
        return builder;
    }
}
