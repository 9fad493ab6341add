package app.util2

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.accessibility.AccessibilityManager
import app.storage.MmkvStore
import appcontext.AppContextHolder
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.InputPanelImpl

/**
 * Reads the system settings that the keyboard follows: navigation bar, accessibility (talkback),
 * sound and vibration, device modes and night mode; writes back the ones that the settings change.
 */
object NavigationBarUtils {
    const val MODE_AUTO = 0
    const val MODE_DAY = 1
    const val MODE_NIGHT = 2
    const val NIGHT_MODE_FOLLOW_SYSTEM = MODE_AUTO
    const val NIGHT_MODE_OFF = MODE_DAY
    const val NIGHT_MODE_ON = MODE_NIGHT
    const val KEY_NIGHT_MODE = "ime_night_mode"

    private const val PREFS = "navigation_bar_utils"
    private const val TALKBACK = "com.google.android.marvin.talkback"

    /** The largest window of the display, set by initScreenInfo(). */
    @JvmField
    var screenInfo: WindowMetrics? = null

    /** Set while a night-mode change still has to switch the skin. */
    @JvmField
    var pendingSkinSwitch = false

    /** The navigation mode last read by getNavigationMode. */
    @JvmField
    var navigationState = 0

    @JvmStatic
    fun initScreenInfo() {
        val context = AppContextHolder.instance ?: return
        screenInfo = context.getSystemService(WindowManager::class.java)?.maximumWindowMetrics
    }

    /** A window smaller than the display (picture in picture or free form). */
    @JvmStatic
    fun isSpecialWindow(): Boolean {
        val wm = AppContextHolder.instance?.getSystemService(WindowManager::class.java) ?: return false
        return wm.currentWindowMetrics.bounds != wm.maximumWindowMetrics.bounds
    }

    // ---- accessibility ----

    /** [touch exploration on, accessibility on, talkback service enabled]. */
    @JvmStatic
    fun getAccessibilityStates(context: Context?): BooleanArray {
        val am = context?.getSystemService(AccessibilityManager::class.java)
        val services = context?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        } ?: ""
        return booleanArrayOf(am?.isTouchExplorationEnabled == true, am?.isEnabled == true, services.contains(TALKBACK))
    }

    @JvmStatic
    fun getNavigationFlags(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getNavigationStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getFlags(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityFlags(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun readAccessibilityState(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun readAccessibilityStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun checkFlags(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityStatus(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun queryNavigationStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getNavigationBarFlags(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun getNavigationBarStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun queryTalkBackStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun queryDeviceStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun readNavigationStates(context: Context?) = getAccessibilityStates(context)

    @JvmStatic
    fun isAccessibilityInputEnabled(context: Context?): Boolean = getAccessibilityStates(context)[1]

    // ---- navigation bar ----

    private fun secureInt(context: Context?, key: String, default: Int): Int =
        context?.let { Settings.Secure.getInt(it.contentResolver, key, default) } ?: default

    private fun systemInt(context: Context?, key: String, default: Int): Int =
        context?.let { Settings.System.getInt(it.contentResolver, key, default) } ?: default

    private fun putSystemInt(context: Context?, key: String, value: Int) {
        context ?: return
        try {
            Settings.System.putInt(context.contentResolver, key, value)
        } catch (e: SecurityException) {
            LogUtil2.logWarning("NavigationBarUtils", "cannot write $key: $e")
        }
    }

    /** 0 for the three-button bar, otherwise a gesture mode. */
    @JvmStatic
    fun getNavigationMode(context: Context?): Int {
        navigationState = secureInt(context, "navigation_mode", 0)
        return navigationState
    }

    @JvmStatic
    fun getNavigationBarMode(context: Context?) = getNavigationMode(context)

    @JvmStatic
    fun isFloatingNavigation(context: Context?): Boolean = getNavigationMode(context) != 0

    @JvmStatic
    fun isNavigationBlocked(context: Context?): Boolean = systemInt(context, "navigation_gesture_blocked", 0) == 1

    @JvmStatic
    fun isNavigationIconEnabled(context: Context?): Boolean = systemInt(context, "navigation_icon_enabled", 1) == 1

    @JvmStatic
    fun isNavigationRaiseEnabled(context: Context?): Boolean = systemInt(context, "navigation_raise_enabled", 0) == 1

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) res.getDimensionPixelSize(id) else 0
    }

    /** Stores the navigation mode that was read before, after the settings were restored. */
    @JvmStatic
    fun update(state: Int, context: Context?) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putInt("navigation_mode", state)?.apply()
    }

    // ---- sound and vibration ----

    @JvmStatic
    fun getInputSoundMode(context: Context?): Int = systemInt(context, "ime_sound_mode", 0)

    @JvmStatic
    fun getInputVibratorMode(context: Context?): Int = systemInt(context, "ime_vibrator_mode", 0)

    @JvmStatic
    fun notifySoundChanged(level: Int, context: Context?) = putSystemInt(context, "ime_sound_level", level)

    @JvmStatic
    fun notifyVibratorChanged(level: Int, context: Context?) = putSystemInt(context, "ime_vibrator_level", level)

    @JvmStatic
    fun notifySoundSwitchChanged(level: Int, context: Context?) = putSystemInt(context, "ime_sound_mode", if (level > 0) 1 else 0)

    @JvmStatic
    fun notifyVibratorSwitchChanged(level: Int, context: Context?) =
        putSystemInt(context, "ime_vibrator_mode", if (level > 0) 1 else 0)

    // ---- device modes ----

    @JvmStatic
    fun isDeviceProvisioned(context: Context?): Boolean =
        context?.let { Settings.Global.getInt(it.contentResolver, Settings.Global.DEVICE_PROVISIONED, 1) == 1 } ?: true

    @JvmStatic
    fun isGameModeEnabled(context: Context?): Boolean = systemInt(context, "game_mode_enabled", 0) == 1

    @JvmStatic
    fun isPictureModeEnabled(context: Context?): Boolean = systemInt(context, "picture_mode_enabled", 0) == 1

    @JvmStatic
    fun isMinScreenEnabled(context: Context?): Boolean = systemInt(context, "min_screen_enabled", 0) == 1

    @JvmStatic
    fun isMultiTaskEnabled(context: Context?): Boolean = systemInt(context, "multi_task_enabled", 0) == 1

    @JvmStatic
    fun isSimpleStyleEnabled(context: Context?): Boolean = systemInt(context, "simple_style_enabled", 0) == 1

    @JvmStatic
    fun isOneHandEnabled(context: Context?): Boolean = systemInt(context, "one_hand_mode_enabled", 0) == 1

    @JvmStatic
    fun updateOneHandMode(context: Context?, leftHand: Boolean) = putSystemInt(context, "one_hand_mode_left", if (leftHand) 1 else 0)

    @JvmStatic
    fun isKeyboardEnabled(context: Context?): Boolean = systemInt(context, "ime_keyboard_enabled", 1) == 1

    @JvmStatic
    fun getQuickSwitchMode(context: Context?): Int = secureInt(context, "quick_switch_input_method", 0)

    @JvmStatic
    fun isOutSideScreenLockEnabled(context: Context?): Boolean = systemInt(context, "outside_screen_lock_enabled", 0) == 1

    // ---- night mode ----

    /** The system's own night mode. */
    @JvmStatic
    fun isSystemNightMode(context: Context?): Boolean =
        context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The keyboard's night flag (by its own mode or the system's), as the device state reads it. */
    @JvmStatic
    fun hasFlag(context: Context?): Boolean = isNightMode(context)

    @JvmStatic
    fun isNightModeEnabled(context: Context?): Boolean = isNightMode(context)

    @JvmStatic
    fun isFollowSystem(): Boolean = nightMode() == MODE_AUTO

    /** The keyboard's mode, kept in the key-value store under KEY_NIGHT_MODE (where the night card reads it). */
    private fun nightMode(): Int = MmkvStore.getInstance().getInt(MODE_AUTO, KEY_NIGHT_MODE)

    /**
     * MODE_AUTO follows the system, MODE_DAY and MODE_NIGHT fix the keyboard's mode. A change that
     * has to switch the skin (pendingSkinSwitch) gives the device state the new night flag and loads
     * the skin again, in its night or day version.
     */
    @JvmStatic
    fun setNightMode(mode: Int, context: Context?) {
        MmkvStore.getInstance().putInt(mode, KEY_NIGHT_MODE)
        if (pendingSkinSwitch) {
            pendingSkinSwitch = false
            JoviDeviceStateManager.getInstance().updateNightModeSetting(isNightMode(context))
            InputPanelImpl.getInstance().realAsyncLoadSkin()
        }
    }

    /** Whether the keyboard is in night mode now, by its own mode or the system's. */
    @JvmStatic
    fun isNightMode(context: Context?): Boolean {
        val mode = nightMode()
        return if (mode == MODE_AUTO) isSystemNightMode(context) else mode == MODE_NIGHT
    }
}
