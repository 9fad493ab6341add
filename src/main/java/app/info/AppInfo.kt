package app.info

import app.util2.AppInfoUtils
import appcontext.AppContextHolder

/** Facts about this application that reports carry. */
object AppInfo {
    /** The installed version name; empty before the application starts. */
    @JvmStatic
    val appVersion: String
        get() = AppContextHolder.instance?.let { AppInfoUtils.getVersionName(it) } ?: ""
}
