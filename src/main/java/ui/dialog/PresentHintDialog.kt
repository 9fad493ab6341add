package ui.dialog

import android.app.Dialog
import android.content.Context
import app.util2.LogUtil2

/**
 * The hint dialog of a present (present type 48); the one showing is kept in currentDialog.
 */
class PresentHintDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    /** Logs which button (btnId) closed the hint and how (triggerButton). */
    fun reportClick(btnId: Int, triggerButton: Int) {
        LogUtil2.logInfo("PresentHintDialog", "click $btnId trigger $triggerButton")
    }

    companion object {
        @JvmField
        var currentDialog: Dialog? = null
    }
}
