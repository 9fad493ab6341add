/*
 * Returns the app's version name using the context in AppContextHolder; the !! throws if it is
 * unset.
 */
package com.vivo.ai.ime.upgrade

import appcontext.AppContextHolder
import app.util2.AppInfoUtils

object UpgradeUtils {

    fun getSystemInfo(): String {
        val context = AppContextHolder.TaskSchedulerInstance!!
        return AppInfoUtils.getVersionName(context)
    }
}
