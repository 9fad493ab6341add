package logext;

import app.util2.LogBase;

/** Logs a number after its prefix (see LogBase). */
public final class IntLogger extends LogBase {
    private IntLogger() {
    }

    public static void log(int value, String prefix, String tag) {
        i(tag, prefix + value);
    }
}
