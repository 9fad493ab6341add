/*
 * Treats any dismissal that the agree or disagree buttons did not handle as a disagree. Those
 * buttons clear pendingDismiss first, so in that case this listener does nothing. Otherwise it
 * records result 2, dismisses and clears the static current dialog, and calls onDisagree.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.DialogInterface
import com.vivo.ai.ime.permission.PermissionManager

class ScreenReadDismissListener(
    val owner: ScreenReadPermissionDialog,
    val position: Int,
    callback: PermissionManager.PermissionRequestCallback
    ) : DialogInterface.OnDismissListener {
    val callback: ScreenReadPermissionDialog.ScreenReadDialogCallback = callback

    override fun onDismiss(dialog: DialogInterface?) {
        if (owner.pendingDismiss) {
            owner.trackClick(position, 2)
            val currentDialog: Dialog? = ScreenReadPermissionDialog.currentDialog
            if (currentDialog != null) {
                try {
                    currentDialog.dismiss()
                } catch (e: Exception) {
                }
            }
            ScreenReadPermissionDialog.currentDialog = null
            callback.onDisagree()
        }
    }

}
