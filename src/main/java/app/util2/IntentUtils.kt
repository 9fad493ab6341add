package app.util2

import android.content.Intent
import app.util3.ImeUtils

/** Intents that open the input method's own screens. */
object IntentUtils {
    private const val SETTINGS_ACTIVITY = "com.vivo.ai.ime.setting.activity.SettingsActivity"

    /** Opens the settings' main screen (the launcher activity). */
    @JvmStatic
    fun createSettingIntent(): Intent = Intent(Intent.ACTION_MAIN).setClassName(ImeUtils.packageName, SETTINGS_ACTIVITY)
}
