/*
 * Wraps the private "report_prefs" preferences; each put saves one key with apply, which returns
 * before the write reaches disk.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import app.BaseApplication

/** The "report_prefs" preferences: which days' daily reports were sent. */
class ReportPrefs(context: Context) {
    val store: SharedPreferences = context.getSharedPreferences("report_prefs", Context.MODE_PRIVATE)

    fun putLong(key: String, value: Long) = store.edit().putLong(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = store.edit().putBoolean(key, value).apply()

    companion object {
        // Made on first use, so BaseApplication.instance must be set by then.
        @JvmStatic
        val instance: ReportPrefs by lazy { ReportPrefs(BaseApplication.instance!!) }
    }
}
