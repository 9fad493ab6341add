package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

/**
 * The program's logging and number helpers, under the name that its callers import.
 */
public final class c {
    /** The contacts provider's authority, set when the provider is created. */
    public static String m;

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

    /** Info log. */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Error log. */
    public static void n(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Info log of a state change. */
    public static void C(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning log. */
    public static void g0(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Debug log of a step. */
    public static void h(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Info log of a computed state. */
    public static void B(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Debug log of the window's responsive state. */
    public static void m(String msg) {
        Log.d("ResponsiveState", msg);
    }

    /**
     * HDR drawing of a paint at the given brightness, through the platform's Paint.setHdrInfo
     * where the device has it; elsewhere the paint stays as it is.
     */
    public static void X(Paint paint, boolean useHdr, float brightness) {
        try {
            Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class).invoke(paint, useHdr, brightness);
        } catch (ReflectiveOperationException e) {
            // No HDR drawing on this device.
        }
    }

    /** HDR drawing of a shader at the given brightness, as X does for a paint. */
    public static void Y(Shader shader, float brightness) {
        try {
            Shader.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class).invoke(shader, true, brightness);
        } catch (ReflectiveOperationException e) {
            // No HDR drawing on this device.
        }
    }

    /** Whether the device draws HDR: its Paint has the setHdrInfo that X calls. */
    public static boolean J() {
        try {
            Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Error log with the throwable. */
    public static void o(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
