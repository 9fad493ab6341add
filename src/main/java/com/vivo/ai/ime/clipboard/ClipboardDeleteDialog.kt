/*
 * A confirmation dialog for clearing the clipboard or deleting one or more of its entries, held in
 * a single shared slot in the companion. DialogHelper.showDialog builds a dialog only when that
 * slot is empty. The init block then picks the title, message and confirm label from the type. The
 * positive button forwards to the OnConfirmListener. The slot is emptied by the dismiss action or
 * by dismissDialog, so at most one dialog is held through it at a time.
 */
package com.vivo.ai.ime.clipboard

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog
import app.util2.LogUtil2

class ClipboardDeleteDialog(
        context: Context,
        type: Int,
        private val onConfirmListener: OnConfirmListener,
        length: Int
) :
        BaseDialog(context, -3){
    companion object {
        /**
         * Shared helper through which callers open and close the dialog, so they all go through
         * the one slot below.
         */
        val helper = DialogHelper()
        /**
         * The dialog currently shown, or null. ClipboardTabPanel reads it to decide whether a back
         * press is consumed.
         */
        var dialog: Dialog? = null
    }

    init {
        // Types 1 and 2 keep this generic delete label; only type 0 swaps in the clear label. A
        // type other than 0, 1 or 2 sets no title or message.
        var confirmString = context.getString(com.vivo.ai.ime.ui.R.string.dialog_delete)
        // 0: clear all, 1: delete one item, 2: delete a batch of `length` items
        when(type){
            0 ->{
                setTitle(com.vivo.ai.ime.setting.R.string.clipboard_clear)
                confirmString = context.getString(com.vivo.ai.ime.ui.R.string.dialog_clear)
                setMessage(com.vivo.ai.ime.setting.R.string.clipboard_clear_tip)
            }
            1 ->{
                setTitle(com.vivo.ai.ime.setting.R.string.clipboard_delete)
                setMessage(com.vivo.ai.ime.setting.R.string.clipboard_delete_tip)
            }
            2 ->{
                setTitle(com.vivo.ai.ime.setting.R.string.clipboard_delete)
                // The batch count is formatted into the tip as text, e.g. length 5 fills the
                // placeholder with "5".
                setMessageText(context.resources.getString(com.vivo.ai.ime.setting.R.string.clipboard_delete_batch_tip, length.toString()))
            }
        }

        setPositiveButton(
                confirmString
        ) { _: BaseDialog?, _: Int ->
            this.onConfirmListener.onConfirm()
            false
        }
        setNegativeButton(
                com.vivo.ai.ime.ui.R.string.dialog_cancel
        ) { _: BaseDialog?, _: Int -> false }
        // However it closes (a button, back), the slot is freed for the next delete.
        setDismissAction { Companion.dialog = null }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    class DialogHelper {

        fun showDialog(context: Context, type: Int, onConfirmListener: ClipboardDeleteDialog.OnConfirmListener,
                       length: Int) {
            // A call made while a dialog is still held is ignored, along with its type, listener
            // and length. The slot is cleared when the dialog closes (or by dismissDialog).
            if (dialog == null) {
                dialog =
                    ClipboardDeleteDialog(
                        context,
                        type,
                        onConfirmListener,
                        length
                    )
                        .create()

                // Neither cancel path (back or an outside touch) closes the dialog, so it ends
                // through its buttons or dismissDialog.
                dialog?.setCancelable(false)
                dialog?.setCanceledOnTouchOutside(false)

                dialog?.setOnCancelListener { }
                dialog?.show()
                LogUtil2.logInfo("ClipboardDeleteDialog", "showDialog type=$type")
                // The key listener is attached only after show().
                dialog?.setOnKeyListener(ClipboardDialogKeyListener())
            }
        }

        fun dismissDialog() {
            LogUtil2.logInfo("ClipboardDeleteDialog", "dismissDialog")
            dialog?.dismiss()
            // The slot is cleared here as well as by the dismiss action, so it is emptied even
            // when no dialog was held.
            dialog = null
        }
    }
}
