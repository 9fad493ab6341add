package util

import android.content.Context
import android.provider.Settings

/** The system's one-hand (thumb) mode setting, read from Settings.System. */
object SystemSettingUtil {
    @JvmStatic
    fun isThumbModeOn(context: Context): Boolean =
        Settings.System.getInt(context.contentResolver, "thumb_mode", 0) == 1
}
