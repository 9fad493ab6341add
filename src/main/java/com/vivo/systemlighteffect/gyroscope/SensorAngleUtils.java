package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * The attitude sensor's switches: the debug settings that a developer puts in the global settings
 * (adb shell settings put global <key> <value>), and the GPU frequency hint of a window's
 * materials while the sensor drives them.
 */
public final class SensorAngleUtils {
    /** Logs every sensor step when the system property persist.debug.systemeffect.sensor is true. */
    public static final boolean logDebug = SystemProperties.getBoolean("persist.debug.systemeffect.sensor", false);

    private SensorAngleUtils() {
    }

    public static Context getAppLicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static int global(Context context, String key, int defaultValue) {
        return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
    }

    /** Whether the debug settings below replace the sensor's configuration. */
    public static boolean debugSensor(Context context) {
        return global(context, "systemeffect_sensor_debug", 0) == 1;
    }

    public static boolean isSensorDisable(Context context) {
        return global(context, "systemeffect_sensor_disable", 0) == 1;
    }

    /** Whether the effects are redrawn on each attitude update. */
    public static boolean getSensorUiRefresh(Context context) {
        return global(context, "systemeffect_sensor_ui_refresh", 1) == 1;
    }

    public static int getSensorDelay(Context context) {
        return global(context, "systemeffect_sensor_delay", -1);
    }

    public static int getSensorType(Context context) {
        return global(context, "systemeffect_sensor_type", -1);
    }

    public static int getSensorMode(Context context) {
        return global(context, "systemeffect_sensor_mode", -1);
    }

    public static int getSensorAngle(Context context) {
        return global(context, "systemeffect_sensor_angle", -1);
    }

    public static int getSensorAxis(Context context) {
        return global(context, "systemeffect_sensor_axis", -1);
    }

    public static int getSensorUiFps(Context context) {
        return global(context, "systemeffect_sensor_ui_fps", -1);
    }

    /**
     * Asks the window (its ViewRootImpl) to hold back the GPU frequency of its materials for
     * delayTime ms, or to release it; a platform without the call ignores it.
     */
    public static void setMaterialSuppressedGpuFreq(Object viewRootImpl, boolean suppressed, int delayTime) {
        if (viewRootImpl == null) return;
        try {
            Method method = viewRootImpl.getClass().getMethod("setMaterialSuppressedGpuFreq", boolean.class, int.class);
            method.invoke(viewRootImpl, suppressed, delayTime);
        } catch (ReflectiveOperationException e) {
            // Not on this platform.
        }
    }
}
