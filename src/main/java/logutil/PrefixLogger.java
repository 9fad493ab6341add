package logutil;

import app.util2.LogBase;

/** Logs a value after its prefix (see LogBase). */
public final class PrefixLogger extends LogBase {
    private PrefixLogger() {
    }

    public static void log(String prefix, Object value, String tag) {
        i(tag, prefix + value);
    }
}
