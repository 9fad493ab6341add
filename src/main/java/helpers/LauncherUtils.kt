package helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.util2.LogUtil2

/** Whether this app is the device's home app, as the package manager resolves the home intent. */
object LauncherUtils {
    @JvmStatic
    fun isDefaultLauncher(context: Context): Boolean {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val info = context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
        return info?.activityInfo?.packageName == context.packageName
    }

    /** Records the launcher state that [isDefaultLauncher] found. */
    @JvmStatic
    fun syncLauncherState(context: Context) {
        LogUtil2.logInfo("LauncherUtils", "syncLauncherState default=" + isDefaultLauncher(context))
    }
}
