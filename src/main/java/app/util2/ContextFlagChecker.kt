package app.util2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

/**
 * System settings that the keyboard checks and syncs: accessibility states and navigation bar
 * type (read as NavigationBarUtils reads them), night mode, vibration and quick switch.
 */
object ContextFlagChecker {
    @JvmStatic
    fun hasSecureSettingsPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isNightMode(context: Context?): Boolean = NavigationBarUtils.isSystemNightMode(context)

    @JvmStatic
    fun readAccessibilityFlags(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun checkFlags(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun queryStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun queryFlags(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun getStateFlags(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun checkStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    /** The navigation bar type: 0 for buttons. */
    @JvmStatic
    fun checkFlag(context: Context?): Int = NavigationBarUtils.getNavigationMode(context)

    /** Writes the keyboard's vibration strength to the system setting. */
    @JvmStatic
    fun saveSysVibrator(level: Int, context: Context?) = NavigationBarUtils.notifyVibratorChanged(level, context)

    @JvmStatic
    fun syncVibrator(level: Int, context: Context?) = NavigationBarUtils.notifyVibratorChanged(level, context)

    /** The system's quick input method switch, -1 when the system has no value yet. */
    @JvmStatic
    fun getFastSwitchInput(context: Context): Int =
        Settings.Secure.getInt(context.contentResolver, "vivo_secure_quick_switch_input_method", -1)
}
