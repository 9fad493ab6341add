package logext;

import app.util2.LogBase;

/** Logs a flag after the text before it (see LogBase). */
public final class BoolLogger extends LogBase {
    private BoolLogger() {
    }

    public static void log(Object prefix, boolean value, String tag) {
        i(tag, String.valueOf(prefix) + value);
    }
}
