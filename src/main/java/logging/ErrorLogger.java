/*
 * Error-level logging through LogBase's e: one method passes the throwable along, and the other
 * only appends its message to the caller's builder.
 */
package logging;

import app.util2.LogBase;

/** Logs an error with its exception (see LogBase). */
public final class ErrorLogger extends LogBase {
    private ErrorLogger() {
    }

    public static void log(String prefix, Throwable throwable, String tag) {
        e(tag, prefix, throwable);
    }

    public static void logExceptionMessage(Throwable throwable, StringBuilder builder, String tag) {
        e(tag, builder.append(throwable.getMessage()));
    }
}
