/*
 * Static helpers that write one info line, prefix then value, under the given tag through
 * LogBase.i, or an error line with its throwable through LogBase.e. Most differ only in name or
 * argument order, so callers must pass tag, prefix and value in the order each signature wants.
 */
package app.ime.support;

import app.util2.LogBase;

/** The program's logger (see LogBase) with its value-formatting calls. */
public final class LogHelper extends LogBase {
    private LogHelper() {
    }

    public static void logValue(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logKeyCode(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logInt(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithInt(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logIntWithTag(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void reportInt(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithValue(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }

    public static void log(String prefix, Object value, String tag) {
        i(tag, prefix + value);
    }

    public static void logWithPrefix(String prefix, Object value, String tag) {
        i(tag, prefix + value);
    }

    public static void logException(String prefix, Throwable throwable, String tag) {
        e(tag, prefix, throwable);
    }

    public static void logWithFlag(String prefix, String tag, Object value) {
        i(tag, prefix + value);
    }

    public static void logFlag(String prefix, String tag, Object value) {
        i(tag, prefix + value);
    }

    /**
     * The value is appended to the caller's own builder, so that builder still holds it
     * afterwards, and i receives the StringBuilder itself rather than a String.
     */
    public static void logIntToVlog(StringBuilder builder, String tag, Object value) {
        i(tag, builder.append(value));
    }

    public static void logBoolean(StringBuilder builder, boolean value, String tag) {
        i(tag, builder.append(value));
    }

    /** prefix followed by value. */
    public static String concat(Object value, String prefix) {
        // Plain string concatenation, so a null value comes out as the text null after the prefix.
        return prefix + value;
    }

    /** Records the pages that the user opens, in the log. */
    public static final class Provider {
        /**
         * One shared instance; recordPage writes each page name under the fixed tag PageRecord.
         */
        public static final Provider impl = new Provider();

        public void recordPage(String page) {
            i("PageRecord", page);
        }
    }
}
