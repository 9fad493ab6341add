package imeutil

import android.content.Context
import android.provider.Settings
import appcontext.AppContextHolder

/** The keyboard's standing in the system: chosen as the default input method, vibration switch. */
object ImeStateUtils {
    /** This app is the input method that the system uses by default. */
    @JvmStatic
    fun isDefaultIme(context: Context): Boolean {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: return false
        return id.substringBefore('/') == context.packageName
    }

    /** The system has a keyboard vibration switch (haptic feedback setting). */
    @JvmStatic
    fun hasVibratorSwitch(): Boolean =
        Settings.System.getInt(AppContextHolder.getAppContext().contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1) != -1
}
