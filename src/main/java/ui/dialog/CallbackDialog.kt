/*
 * Dialog with an optional confirm callback. The companion keeps a weak reference to the current
 * dialog so it can still be garbage-collected. currentDialogRef only reads and writes dialogRef,
 * so both names share one slot.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog
import java.lang.ref.WeakReference

class CallbackDialog(context: Context?, themeResId: Int) : BaseDialog(context, themeResId) {
    interface Callback {
        fun onConfirm()
    }

    var callback: Callback? = null

    companion object {
        @JvmField
        var dialogRef: WeakReference<Dialog>? = null

        var currentDialogRef: WeakReference<Dialog>?
            get() = dialogRef
            set(value) {
                dialogRef = value
            }
    }
}
