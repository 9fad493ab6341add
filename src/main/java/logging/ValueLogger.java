package logging;

import app.util2.AppLogger;

/** Logs a value after its prefix (see AppLogger). */
public final class ValueLogger extends AppLogger {
    private ValueLogger() {
    }

    public static void log(Object value, String prefix, String tag) {
        i(tag, prefix + value);
    }
}
