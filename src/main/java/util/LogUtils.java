package util;

import app.util2.LogBase;

/** The program's logger (see LogBase) with the calls that its callers add. */
public final class LogUtils extends LogBase {
    private LogUtils() {
    }

    public static void log(String prefix, Object value, String tag) {
        i(tag, prefix + value);
    }
}
