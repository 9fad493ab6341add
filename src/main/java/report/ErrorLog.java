package report;

import app.util2.LogBase;

/** Logs an error value after its prefix (see LogBase). */
public final class ErrorLog extends LogBase {
    private ErrorLog() {
    }

    public static void log(String prefix, Object value, String tag) {
        e(tag, prefix + value);
    }
}
