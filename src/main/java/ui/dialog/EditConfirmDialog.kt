package ui.dialog

import android.app.Dialog
import android.content.Context

/** A dialog that asks to confirm an edit; its confirm button tells [listener]. */
class EditConfirmDialog(context: Context?, themeResId: Int, val listener: ConfirmListener) : BaseDialog(context, themeResId) {
    interface ConfirmListener {
        fun onConfirm()
    }

    companion object {
        /** The dialog on show, until hideDialog. */
        @JvmField
        var dialog: Dialog? = null

        /** Dismisses the dialog on show, if any, and clears it. */
        fun hideDialog() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
