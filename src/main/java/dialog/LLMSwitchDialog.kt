package dialog

import android.app.Dialog
import ui.dialog.DialogHolder

/**
 * The dialog that offers to turn on the system's local-model switch. It is the keyboard's held
 * dialog (DialogHolder), so the shared buttons that close that dialog close this one.
 */
object LLMSwitchDialog {
    /** The user's choices in the dialog; confirming it takes the online model. */
    interface LLMSwitchCallback : DialogHolder.Callback {
        fun onNegative()
        fun onPositive()
        fun onDownloadPage()
        fun onSwitch(action: Int)

        override fun onConfirm() = onPositive()
    }

    var currentDialog: Dialog?
        get() = DialogHolder.dialog
        set(value) {
            DialogHolder.dialog = value
        }

    /** Closes the dialog, if it shows, and forgets it. */
    fun dismissCurrent() {
        try {
            currentDialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
        }
        currentDialog = null
    }
}
