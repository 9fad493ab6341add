/*
 * Wraps the private "setting_prefs" preferences; putString saves one key with apply, and a null
 * value removes that key.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import app.BaseApplication

/** The "setting_prefs" preferences of the application. */
class SettingPrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("setting_prefs", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        // Built lazily on first use, which needs BaseApplication.instance to be set.
        @JvmStatic
        val instance: SettingPrefs by lazy { SettingPrefs(BaseApplication.instance!!) }
    }
}
