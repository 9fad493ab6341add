package lib.ime.app.base.setting

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/** The settings module's own values, in its shared preferences file. */
object PrefsUtils {
    private const val FILE = "ime_setting_prefs"
    private var prefs: SharedPreferences? = null

    /** Opens the file ahead of the first read. */
    @JvmStatic
    fun init() {
        prefs()
    }

    private fun prefs(): SharedPreferences =
        prefs ?: AppContextHolder.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).also { prefs = it }

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    @JvmStatic
    fun getInt(key: String): Int = prefs().getInt(key, 0)

    @JvmStatic
    fun getIntValue(key: String): Int = getInt(key)

    /** The stored value, null when none was stored. */
    @JvmStatic
    fun getInteger(key: String): Int? = if (prefs().contains(key)) prefs().getInt(key, 0) else null

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)
}
