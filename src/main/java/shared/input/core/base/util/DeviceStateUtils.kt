package shared.input.core.base.util

import android.content.Context
import app.util2.NavigationBarUtils

/** Device states: accessibility (as NavigationBarUtils reads it) and night mode of a context. */
object DeviceStateUtils {
    @JvmStatic
    fun readDeviceStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    /** The context is in night mode. */
    @JvmStatic
    fun isSystemNightMode(context: Context?): Boolean = NavigationBarUtils.isSystemNightMode(context)
}
