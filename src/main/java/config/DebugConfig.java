package config;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

/**
 * Debug switches of the light effects: values that a developer puts in the global settings
 * (adb shell settings put global <key> <value>), and the system property that turns debugging on.
 */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) return defaultValue;
        return Settings.Global.getFloat(context.getContentResolver(), key, defaultValue);
    }

    public static boolean isEnabled() {
        return SystemProperties.getBoolean("persist.debug.systemeffect", false);
    }
}
