/*
 * Save dialog carrying confirm and cancel callbacks. The companion Dismisser holds one static
 * dialog slot: dismissDialog dismisses whatever is there and empties it, and hideDialog is only
 * another name for it. With the slot empty, the call just logs.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog
import util.LogUtil

class ToolEditSaveDialog(context: Context?, themeResId: Int) : BaseDialog(context, themeResId) {
    interface SaveCallback {
        fun onConfirm()
        fun onCancel()
    }

    var callback: SaveCallback? = null

    companion object Dismisser {
        @JvmField
        var dialog: Dialog? = null

        fun dismissDialog() {
            LogUtil.log("ToolEditSaveDialog", "dismissDialog")
            dialog?.let { dialog ->
                dialog.dismiss()
            }
            dialog = null
        }

        fun hideDialog() = dismissDialog()
    }
}
