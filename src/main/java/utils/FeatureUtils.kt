package utils

import android.content.pm.PackageManager
import app.util2.DensityUtils
import appcontext.AppContextHolder

/** Device features that decide which rows and layouts are offered. */
object FeatureUtils {
    @JvmStatic
    fun isLocationSupported(): Boolean =
        AppContextHolder.instance?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LOCATION) == true

    @JvmStatic
    fun isPadMode(): Boolean = DensityUtils.isPadMode()
}
