/*
 * Handles the disagree button for two dialogs. Which constructor is called sets kind, so the
 * argument types choose the branch, not a number passed by the caller. Kind 0 serves
 * ScreenReadPermissionDialog and kind 1 serves AiHintDownloadDialog. In both cases owner and
 * callback are stored as Any and cast back inside onClick. Each branch dismisses the static
 * current dialog, ignoring any exception, and then clears it. It records the click with result 2
 * and calls the callback's negative method.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.DialogInterface
import com.vivo.ai.ime.permission.PermissionManager
import ui.dialog.AiHintDownloadDialog

class DisagreeClickListener: DialogInterface.OnClickListener {
    val kind: Int
    val owner: Any
    val callback: Any
    val position: Int
    /**
     * In this form owner is the hint callback and callback is the dialog, the reverse of the other
     * constructor, and onClick casts them in that same order.
     */
    constructor(owner: AiHintDownloadDialog.AiHintCallback, callback: AiHintDownloadDialog, position: Int) {
        kind = 1
        this.owner = owner
        this.callback = callback
        this.position = position
    }

    constructor(owner: ScreenReadPermissionDialog, position: Int, callback: PermissionManager.PermissionRequestCallback){
        kind = 0
        this.owner = owner
        this.callback = callback
        this.position = position
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                owner as ScreenReadPermissionDialog
                callback as ScreenReadPermissionDialog.ScreenReadDialogCallback?
                owner.pendingDismiss = false
                owner.trackClick(position, 2)
                val currentDialog: Dialog? = ScreenReadPermissionDialog.currentDialog
                if (currentDialog != null) {
                    try {
                        currentDialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
                ScreenReadPermissionDialog.currentDialog = null
                callback!!.onDisagree()
            }
            else -> {
                owner as AiHintDownloadDialog.AiHintCallback
                callback as AiHintDownloadDialog
                val currentDialog: Dialog? = AiHintDownloadDialog.currentDialog
                // The dismiss is skipped when the dialog is not showing, but the static field is
                // still cleared below.
                if (currentDialog != null && currentDialog.isShowing) {
                    currentDialog.let {
                        try {
                            it.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                AiHintDownloadDialog.currentDialog = null
                owner.onNegative()
                callback.reportClick(position, 2)
            }
        }
    }
}
