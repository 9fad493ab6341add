/*
 * Adds the shared state for a language dialog: the open dialog, a main-thread handler, a language
 * type and a delayed-task executor. LanguageHelper dismisses that shared dialog and maps the
 * system locale's language to a number.
 */
package language

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import app.theme.tint.DelayedTask
import app.util2.LogUtil2
import ui.dialog.BaseDialog

class LanguageSwitchDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    companion object {
        /**
         * Kept in the companion, so one dialog reference is shared by all instances.
         */
        var dialog: Dialog? = null
        val mainHandler: Handler = Handler(Looper.getMainLooper())
        var languageType: Int = 1
        val taskExecutor: DelayedTask = DelayedTask(11)
    }

    object LanguageHelper {
         fun dismissDialog() {
            LogUtil2.logInfo("LanguageSwitchDialog", "dismissDialog")
            dialog?.dismiss()
            // Cleared after dismissing, so a second call only logs.
            dialog = null
        }

        // 1: 中文, 2: 英文, 3: 其他
        fun getLanguageType(): Int {
            // Reads the system configuration, not the app's. For example, "zh" gives 1, "en" gives
            // 2, and "fr" gives 3.
            val language: String = Resources.getSystem().getConfiguration().locale.language
                return if (language == "zh") 1 else if (language == "en") 2 else 3
        }
    }
}
