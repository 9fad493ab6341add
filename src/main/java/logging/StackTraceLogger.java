/*
 * Error-level logging of a throwable's stack trace, appended to the caller's builder, which keeps
 * that text afterwards.
 */
package logging;

import android.util.Log;

import app.util2.LogBase;

/** Logs an exception's stack after a message (see LogBase). */
public final class StackTraceLogger extends LogBase {
    private StackTraceLogger() {
    }

    public static void logStackTrace(Throwable throwable, StringBuilder builder, String tag) {
        e(tag, builder.append(Log.getStackTraceString(throwable)));
    }

    public static void logStackTraceWithMessage(Throwable throwable, StringBuilder builder, String tag) {
        // Appends the message, a newline, then the trace; a null message appends the four letters
        // null.
        e(tag, builder.append(throwable.getMessage()).append('\n').append(Log.getStackTraceString(throwable)));
    }
}
