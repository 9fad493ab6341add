package errorlog;

import android.util.Log;

import app.util2.LogBase;

/** Logs an exception after the text gathered before it (see LogBase). */
public final class ErrorLogger extends LogBase {
    private ErrorLogger() {
    }

    public static void logError(Throwable throwable, StringBuilder builder, String tag) {
        e(tag, builder.append(throwable));
    }

    public static void logStackTrace(Throwable throwable, StringBuilder builder, String tag) {
        e(tag, builder.append(Log.getStackTraceString(throwable)));
    }
}
