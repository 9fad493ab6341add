package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.FtBuild;
import android.os.Process;

import java.util.List;

/**
 * The system facts that the program reads (SystemPropertyUtils, whose log tag names it SystemUtils),
 * with the further calls that its callers make.
 */
public final class SystemUtils extends SystemPropertyUtils {
    public static final List<String> names = socialAppPackages;
    /** Total memory in kB, -1 until read. */
    public static long totalMemoryKb = -1L;

    private SystemUtils() {
    }

    public static String getVAID() {
        return getVaid();
    }

    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }

    public static boolean supportsSystemColor() {
        return isSystemColorSupported();
    }

    /** Without system colors, the keyboard keeps its default colors. */
    public static boolean isSystemColorDefault() {
        return !isSystemColorSupported();
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    /** A system app that an update replaced. */
    public static boolean isSystemUpApp(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /** This process runs in the foreground. */
    public static boolean isForegroundStrict(Context context) {
        ActivityManager am = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.pid == Process.myPid()) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
