/*
 * Click handler shared by two dialogs and chosen by from: 0 means an AiHintDownloadDialog owner,
 * and any other value a PresentHintDialog. Each branch dismisses the dialog held in that class's
 * static currentDialog slot, which need not be the owner. It then clears the slot and reports the
 * click. The owner must match from, or the cast throws ClassCastException.
 */
package ui.dialog

import android.content.DialogInterface
import ime.present.PresentManager

class DialogClickListener(
    private val owner: BaseDialog,
    private val type: Int,
    private val from: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (from) {
            0 -> {
                val current = owner as AiHintDownloadDialog
                AiHintDownloadDialog.currentDialog?.let { shown ->
                    if (shown.isShowing) {
                        // A failing dismiss is ignored, so the slot is still cleared and the click
                        // still reported.
                        try {
                            shown.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                AiHintDownloadDialog.currentDialog = null
                current.reportClick(type, 3)
            }
            else -> {
                val current = owner as PresentHintDialog

                PresentHintDialog.currentDialog?.let { shown ->
                    if (shown.isShowing) {
                        try {
                            shown.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                PresentHintDialog.currentDialog = null

                val manager = PresentManager.PresentManagerHolder.Holder.instance
                // Only when the current present type equals 48 does the manager step back.
                if (manager.currentPresentType == 48) {
                    manager.back()
                }

                // This branch reports with trigger 2, while the AiHintDownloadDialog branch uses
                // 3.
                current.reportClick(type, 2)
            }
        }
    }
}
