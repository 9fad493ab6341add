/*
 * Debug switches for system effects, driven by system properties. The master switch is read once
 * when the class initialises and is then fixed. While it is off, debug text stays off and all
 * drawing toggles report on. While it is on, each toggle rereads its own property on every call.
 */
package device.util;

import android.os.SystemProperties;

public class SystemEffectSwitch {
    public static final boolean enabled;

    static {
        boolean temp = false;
        try {
            temp = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
        } catch (Exception e) {
            // property not readable: switch stays off
        }
        enabled = temp;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugTextEnabled() {
        return enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    public static boolean isBlurNodeEnabled() {
        // The property defaults to true when unset, so turning on the master switch alone changes
        // nothing about drawing; the same holds for the three toggles below.
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    public static boolean isDrawPathEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    public static boolean isDrawRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    public static boolean isDrawRoundRectEnabled() {
        return !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }
}
