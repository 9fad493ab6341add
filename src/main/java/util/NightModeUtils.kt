package util

import android.content.Context
import app.util2.NavigationBarUtils
import appcontext.AppContextHolder
import storage.KvStoreProvider

/** The keyboard's night mode under the names that the settings pages use (see NavigationBarUtils). */
object NightModeUtils {
    const val KEY_NIGHT_MODE = NavigationBarUtils.KEY_NIGHT_MODE
    const val MODE_FOLLOW_SYSTEM = NavigationBarUtils.MODE_AUTO
    const val MODE_DAY = NavigationBarUtils.MODE_DAY
    const val MODE_NIGHT = NavigationBarUtils.MODE_NIGHT

    /** The same key and values under the names that the phrase screens use. */
    const val THEME_KEY = KEY_NIGHT_MODE
    const val DEFAULT_THEME_VALUE = MODE_FOLLOW_SYSTEM
    const val THEME_DAY = MODE_DAY
    const val THEME_NIGHT = MODE_NIGHT

    /** The stored theme setting: MODE_FOLLOW_SYSTEM, MODE_DAY or MODE_NIGHT. */
    @JvmStatic
    fun getThemeType(context: Context?): Int = KvStoreProvider.instance.mmkv.h(DEFAULT_THEME_VALUE, THEME_KEY)

    @JvmStatic
    fun isNightMode(context: Context?): Boolean = NavigationBarUtils.isNightMode(context)

    @JvmStatic
    fun isNightMode(): Boolean = isNightMode(AppContextHolder.instance)

    @JvmStatic
    fun isFollowSystem(): Boolean = NavigationBarUtils.isFollowSystem()

    /** 1 for night, 0 for day, as the keyboard shows it now. */
    @JvmStatic
    fun currentMode(context: Context?): Int = if (isNightMode(context)) 1 else 0

    /** The system is in night mode for this context. */
    @JvmStatic
    fun isEnabledForContext(context: Context?): Boolean = NavigationBarUtils.isSystemNightMode(context)
}
