package com.vivo.ai.ime.util

import android.content.Context
import android.content.pm.PackageManager

/** The system's screen-recognition app (vtouch) as the keyboard looks for it. */
class VTouchUtils private constructor(private val context: Context) {
    companion object {
        @Volatile
        private var instance: VTouchUtils? = null

        @JvmStatic
        fun getInstance(context: Context): VTouchUtils =
            instance ?: synchronized(this) {
                instance ?: VTouchUtils(context.applicationContext ?: context).also { instance = it }
            }

        /** Whether the package is installed, at [minVersionCode] or later (a negative one takes any). */
        @JvmStatic
        fun isPackageAvailable(context: Context, packageName: String, minVersionCode: Int): Boolean =
            try {
                val info = context.packageManager.getPackageInfo(packageName, 0)
                minVersionCode < 0 || info.longVersionCode >= minVersionCode
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
    }
}
