package helper;

import app.util2.LogBase;

/** Joins values into text, and logs a value after its prefix (see LogBase). */
public final class TextHelper extends LogBase {
    private TextHelper() {
    }

    public static String concat(Object... values) {
        return builderOf(values).toString();
    }

    public static void logValue(String prefix, Object value, String tag) {
        i(tag, prefix + value);
    }
}
