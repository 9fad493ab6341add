/*
 * Reads this app's package information from the package manager and falls back to 0 or an empty
 * name when the lookup fails; the model name is only what callers store.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import appcontext.AppContextHolder;

/** This app's version and the device's model name. */
public final class AppInfoUtils {
    /**
     * Null until setModelName stores a value.
     */
    private static String modelName;

    private AppInfoUtils() {
    }

    /**
     * Returns null instead of throwing for an unknown package name, so each getter can fall back.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        // The long version code is narrowed to int, which drops its upper 32 bits.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static int getVersionCode() {
        return getVersionCode(AppContextHolder.getAppContext());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        // A failed lookup and a missing version name both give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getModelName() {
        return modelName;
    }

    public static void setModelName(String name) {
        modelName = name;
    }

    /** The web pages take nightMode=true from version 13 of the system on. */
    public static boolean isNightModeParamSupported() {
        return SystemPropertyUtils.isRomAtLeast13();
    }
}
