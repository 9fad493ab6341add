package com.vivo.ai.ime.permission.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.vivo.ai.ime.permission.R

/**
 * The dialog that explains why permissions are asked for: the content, and an agree and a disagree
 * button whose answer goes to the callback. One such dialog shows at a time; the companion holds it.
 */
class PermissionDialog(
    val context: Context,
    val content: String,
    val callback: PermissionDialogCallback?
) {
    /** Told the user's answer. */
    interface PermissionDialogCallback {
        fun onConfirm()
        fun onCancel()
    }

    enum class DialogAction { ConFirm, Cancel, Back }

    /** The shown window: the dialog, with its title and show. */
    class Window(val dialog: Dialog) {
        fun setTitle(title: CharSequence) = dialog.setTitle(title)

        fun show() = dialog.show()
    }

    companion object {
        @JvmField
        var current: PermissionDialog? = null

        @JvmField
        var currentWindow: Window? = null

        @JvmField
        var lastContext: Context? = null

        val currentInstance: PermissionDialog?
            get() = current

        /** Closes the dialog that shows, if any, and forgets it. */
        @JvmStatic
        fun dismissDialog() {
            currentWindow?.dialog?.takeIf { it.isShowing }?.dismiss()
            currentWindow = null
            current = null
        }

        /** Hands the user's answer to the dialog's callback, then closes the dialog. */
        @JvmStatic
        fun handleAction(dialog: PermissionDialog, action: DialogAction) {
            dismissDialog()
            when (action) {
                DialogAction.ConFirm -> dialog.callback?.onConfirm()
                DialogAction.Cancel, DialogAction.Back -> dialog.callback?.onCancel()
            }
        }
    }

    fun create(): Window {
        val listener = PermissionConfirmListener(this)
        val dialog = AlertDialog.Builder(context)
            .setMessage(content)
            .setPositiveButton(R.string.dialog_agree) { _, _ -> listener.onConfirm() }
            .setNegativeButton(R.string.dialog_disagree) { _, _ -> listener.onCancel() }
            .create()
        return Window(dialog)
    }
}
