/*
 * Checks whether this app's input method service is enabled and whether it is the default, by
 * matching the secure settings strings against imeServiceName.
 */
package app.util2

import android.content.Context
import android.provider.Settings
import app.util3.ImeUtils
import util.path.MiscUtils

object InputMethodUtils {
    @JvmStatic
    val imeServiceName = if (ImeUtils.isImeApp()) {
        MiscUtils.concatTwo(ImeUtils.packageName, "/.main.IMEService")
    } else {
        MiscUtils.concatTwo(ImeUtils.packageName, "/com.vivo.ai.ime.main.IMEService")
    }

    object InputMethodSettings {
        @JvmStatic
        fun isDefaultInputMethod(context: Context): Boolean {
            val current = Settings.Secure.getString(
                context.contentResolver,
                "default_input_method"
            )
                ?: return false
            AppLogger.logInfo("InputMethodUtils", "current default inputmethod:$current")
            return current == imeServiceName
        }

        @JvmStatic
        fun isInputMethodEnabled(context: Context): Boolean {
            val enabled = Settings.Secure.getString(
                context.contentResolver,
                "enabled_input_methods"
            )
                ?: return false
            // A case-sensitive substring match against the enabled list. A missing setting gives
            // false, whereas the default check requires an exact match.
            return enabled.contains(imeServiceName, false)
        }
    }
}
