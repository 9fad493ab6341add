package util

import android.content.Context
import android.provider.Settings

/** The system's multi-window settings, read from Settings.System (0 when the key is absent). */
object SystemSettingUtils {
    /** Whether split screen is switched on in the system settings. */
    @JvmStatic
    fun isMultiWindowEnabled(context: Context): Boolean =
        Settings.System.getInt(context.contentResolver, "multi_window_enabled", 0) == 1

    /** Whether the split screen puts its windows side by side (left and right). */
    @JvmStatic
    fun isMultiWindowLR(context: Context): Boolean =
        Settings.System.getInt(context.contentResolver, "in_multi_window_lr", 0) == 1
}
