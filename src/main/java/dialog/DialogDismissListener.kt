package dialog

import android.content.DialogInterface

/** Forgets the LLM switch dialog (kind 1) once it is gone, so the next request builds a new one. */
class DialogDismissListener(private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        LLMSwitchDialog.currentDialog = null
    }
}
