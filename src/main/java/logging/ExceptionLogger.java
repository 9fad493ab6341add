/*
 * Error-level logging through LogBase's e. log and logException make the same call, and
 * appendMessageAndLog also passes the throwable.
 */
package logging;

import app.util2.LogBase;

/** Logs an exception with its message and stack (see LogBase). */
public final class ExceptionLogger extends LogBase {
    private ExceptionLogger() {
    }

    public static void log(String prefix, Throwable throwable, String tag) {
        e(tag, prefix, throwable);
    }

    public static void logException(String prefix, Throwable throwable, String tag) {
        e(tag, prefix, throwable);
    }

    public static void appendMessageAndLog(Throwable throwable, StringBuilder builder, String tag) {
        // A null message appends "null", and the caller's builder keeps the appended text
        // afterwards.
        e(tag, builder.append(throwable.getMessage()), throwable);
    }
}
