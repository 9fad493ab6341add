package util

import android.content.Context
import app.util2.NavigationBarUtils
import storage.KvStoreProvider

/**
 * The keyboard's theme setting as the phrase screens read it: the night-mode key and its values
 * (follow the system, day, night).
 */
object ThemeConstants {
    const val THEME_KEY = NavigationBarUtils.KEY_NIGHT_MODE
    const val DEFAULT_THEME_VALUE = NavigationBarUtils.MODE_AUTO
    const val THEME_DAY = NavigationBarUtils.MODE_DAY
    const val THEME_NIGHT = NavigationBarUtils.MODE_NIGHT

    /** The stored theme: 0 follows the system, otherwise THEME_DAY or THEME_NIGHT. */
    @JvmStatic
    fun getThemeType(context: Context?): Int = KvStoreProvider.instance.mmkv.h(DEFAULT_THEME_VALUE, THEME_KEY)
}
