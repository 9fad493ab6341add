package ime.common.text.util;

import android.util.Log;

/** Builds a log line from a message and a value, and logs it. */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder newBuilder(String message) {
        return new StringBuilder(message);
    }

    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        Log.i(tag, builder.toString());
    }
}
