package ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * Asks the user to confirm an edit. Its confirm button (DialogClickListener type 7) tells
 * [listener] first and then closes the dialog that is shown.
 */
class EditConfirmDialog(context: Context?, themeResId: Int, val listener: CallbackDialog.Callback) :
    BaseDialog(context, themeResId) {

    companion object {
        /** The dialog that is shown, null when none. */
        @JvmField
        var dialog: Dialog? = null

        fun hideDialog() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
