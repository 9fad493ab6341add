/*
 * On cancel, from 0 dismisses the target as a NewFunctionGuideDialog. Any other value treats the
 * target as a ToolEditSaveDialog: it calls its callback's onCancel, which throws if the callback
 * is null, and then clears the static slot through Dismisser.
 */
package ui.dialog

import android.content.DialogInterface
import com.vivo.ai.ime.ui.dialog.NewFunctionGuideDialog

class GuideCancelListener(
    val from: Int,
    val target: Any
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (from) {
            0 -> (target as NewFunctionGuideDialog).dismissDialog()
            else -> {
                (target as ToolEditSaveDialog).apply {
                    callback!!.onCancel()
                    // Dismisser closes the dialog in the static slot, which need not be this
                    // target.
                    ToolEditSaveDialog.Dismisser.dismissDialog()
                }
            }
        }
    }
}
