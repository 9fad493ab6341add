/*
 * Cancel handler shared by two dialogs and chosen by from: 0 means an AiHintDownloadDialog owner,
 * and any other value a PresentHintDialog. Each branch dismisses whatever dialog sits in that
 * class's static currentDialog slot, then clears the slot. It then reports with the given type,
 * using trigger 3 for the AI hint and 2 for the present hint. An owner that does not match from
 * throws on the cast.
 */
package ui.dialog

import android.content.DialogInterface
import ime.present.PresentManager

class DismissCancelListener(
    private val owner: BaseDialog,
    private val type: Int,
    private val from: Int
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (from) {
            0 -> {
                val current = owner as AiHintDownloadDialog
                AiHintDownloadDialog.currentDialog?.let { shown ->
                    if (shown.isShowing) {
                        // An exception from dismiss is ignored, so clearing and reporting still
                        // happen.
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
                // The present manager steps back only when its current present type equals 48.
                if (manager.currentPresentType == 48) {
                    manager.back()
                }

                current.reportClick(type, 2)
            }
        }
    }
}
