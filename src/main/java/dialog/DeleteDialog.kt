package dialog

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import com.vivo.ai.ime.setting.R
import ui.dialog.BaseDialog

/**
 * Asks before custom symbols are deleted: all of them (type 1) or the selected count (type 0).
 * Only one is open at a time, kept in dialog.
 */
class DeleteDialog(context: Context, type: Int, selectedSize: Int, private val callback: DeleteDialogCallback) {

    /** Told whether the user confirmed or cancelled the deletion. */
    interface DeleteDialogCallback {
        fun onConfirmDelete()

        fun onCancelDelete()
    }

    val builder: BaseDialog = BaseDialog(context)
        .setTitle(R.string.delete_dialog_title)
        .setMessageText(context.getString(R.string.delete_dialog_tips) + if (type == 1) "" else " ($selectedSize)")
        .setPositiveButton(R.string.delete) { _, _ -> callback.onConfirmDelete(); false }
        .setNegativeButton(R.string.cancel) { _, _ -> callback.onCancelDelete(); false }

    companion object {
        @JvmField
        var dialog: android.app.Dialog? = null
    }
}

/** Forgets the delete dialog once it is closed, so the next deletion builds a new one. */
class DeleteDialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        DeleteDialog.dialog = null
    }
}

/** Closes the delete dialog on the back key. */
class DeleteDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog?.dismiss()
            return true
        }
        return false
    }
}
