/*
 * Handles the agree button for two dialogs, and kind picks the branch: 0 casts owner to
 * ScreenReadPermissionDialog, and any other value casts it to AiHintDownloadDialog. A mismatched
 * pairing throws ClassCastException when the button is clicked. Each branch dismisses the static
 * current dialog of its type and ignores any exception from that dismiss. It then clears that
 * static field, so no stale reference remains. Finally it notifies the callback and records the
 * click with result 1.
 */
package com.vivo.ai.ime.permission.dialog

import android.content.DialogInterface
import ui.dialog.AiHintDownloadDialog
import ui.dialog.BaseDialog
import app.util2.DialogUtils

class DialogButtonClickListener(
    val owner: BaseDialog,
    val position: Int,
    val callback: Any?,
    val kind: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                owner as ScreenReadPermissionDialog
                callback as ScreenReadPermissionDialog.ScreenReadDialogCallback?
                owner.pendingDismiss = false
                owner.trackClick(position, 1)
                val currentDialog = ScreenReadPermissionDialog.currentDialog
                if (currentDialog != null) {
                    try {
                        currentDialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                ScreenReadPermissionDialog.currentDialog = null
                callback!!.onAgree()
            }
            else -> {
                owner as AiHintDownloadDialog
                callback as AiHintDownloadDialog.AiHintCallback?
                val currentDialog = AiHintDownloadDialog.currentDialog
                if (currentDialog != null && currentDialog.isShowing) {
                    currentDialog.let {
                        try {
                            it.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                AiHintDownloadDialog.currentDialog = null
                // The positive callback runs 200 ms later on the shared handler rather than inside
                // the click.
                val runnable = Runnable { callback!!.onPositive() }
                DialogUtils.handler.postDelayed(runnable, 200)
                owner.reportClick(position, 1)
            }
        }
    }
}
