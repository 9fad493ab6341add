package lib.app.base.core.env.global

import android.content.Context
import android.content.pm.PackageManager
import app.BaseApplication
import app.util2.DeviceUtils
import app.util3.ImeUtils
import org.greenrobot.eventbus.EventBus

/**
 * The application's environment: which app this process runs as, what the device offers, and the
 * event bus that carries app-wide events (permission agreement, privacy).
 */
object AppEnv {
    @JvmStatic
    fun eventBus(): EventBus = EventBus.getDefault()

    /** True when running as the system input method, whose functions follow the secure mode. */
    @JvmStatic
    fun isFunctionEnabled(): Boolean = ImeUtils.isNexIme()

    /** True when running as the stand-alone input method app. */
    @JvmStatic
    fun isImeEnabled(): Boolean = ImeUtils.isImeApp()

    @JvmStatic
    fun supportsLocation(): Boolean =
        BaseApplication.instance?.packageManager?.hasSystemFeature(PackageManager.FEATURE_LOCATION) == true

    @JvmStatic
    fun isTablet(context: Context): Boolean = DeviceUtils.isPad(context)
}
