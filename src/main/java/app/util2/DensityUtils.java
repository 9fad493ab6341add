package app.util2;

import android.os.Build;

import android.content.Context;

import dimen.DimenUtils;

/** Density conversion (see DimenUtils) and the device kinds that layouts depend on. */
public final class DensityUtils extends DimenUtils {
    private DensityUtils() {
    }

    public static boolean isFoldScreen() {
        return DeviceUtils.isFoldable();
    }

    public static boolean isFoldDevice(Context context) {
        return DeviceUtils.isFoldable();
    }

    public static boolean isPadMode() {
        return DeviceUtils.isTablet();
    }

    public static boolean isSpecialDevice() {
        return DeviceUtils.isSpecialModel();
    }

    public static boolean supportsScrollbarThumb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
