package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import android.util.Log;

/**
 * The program's logging and number helpers, under the name that its callers import.
 */
public final class c {
    private c() {
    }

    /** Debug log. */
    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Error log. */
    public static void j(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Warning log. */
    public static void q(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Logs a caught throwable. */
    public static void p(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /** A size in whole units: the value cut to an int. */
    public static int V(double value) {
        return (int) value;
    }
}
