package features;

import android.graphics.Paint;
import android.os.Build;

import device.util.RefUtils;

/** Switches of the system light effects. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The system's paint can glow with vibrancy (its setVibrancyEffect exists). */
    public static boolean isVibrancyEnabled() {
        return RefUtils.findDeclaredMethod(Paint.class, "setVibrancyEffect", new Class[]{boolean.class}) != null;
    }

    /** A debuggable system build, on which the effects read their debug properties. */
    public static boolean isDebugEnabled() {
        return !"user".equals(Build.TYPE);
    }
}
