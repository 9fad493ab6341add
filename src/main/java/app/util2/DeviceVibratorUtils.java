package app.util2;

/**
 * The vibrator facts that DeviceUtils.isVibrationSupported reads: whether the device has the
 * linear motor at all, its feature type as queried once (-1 until then), and whether a phone needs
 * the keyboard property to count as supported (only where the build defines that property).
 */
public final class DeviceVibratorUtils {
    public static int alexFeatureType = -1;

    private DeviceVibratorUtils() {
    }

    public static boolean isVibratorSupported() {
        return "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra").trim());
    }

    public static boolean isKeyboardPropertyRequired() {
        return !SystemPropertyUtils.get("persist.vivo.support.keyboard").isEmpty();
    }
}
