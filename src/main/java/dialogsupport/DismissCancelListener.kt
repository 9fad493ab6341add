package dialogsupport

import android.content.DialogInterface
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog

/** Closes a prompt when its dialog is cancelled; type 0 is the accessibility prompt. */
class DismissCancelListener(private val type: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (type) {
            0 -> AccessibilityWarnDialog.dismissDialog()
            else -> dialog?.dismiss()
        }
    }
}
