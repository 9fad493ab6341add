package config;

import android.view.View;

import device.util.RefUtils;

/** The system's view vibrancy (material light behind a view): whether this system's views have it. */
public final class VibrancyUtils {
    private VibrancyUtils() {
    }

    /** The system's View can clear a vibrancy effect (its clearVibrancyEffect exists). */
    public static boolean isSupported() {
        return RefUtils.findDeclaredMethod(View.class, "clearVibrancyEffect", new Class[]{int.class}) != null;
    }
}
