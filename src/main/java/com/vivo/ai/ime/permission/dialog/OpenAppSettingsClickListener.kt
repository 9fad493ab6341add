/*
 * Closes the permission not-ask dialog and opens the system app details settings page for this
 * app's own package. The static current dialog is dismissed only if it is showing, and any
 * exception from that dismiss is ignored. The static field is cleared in either case.
 */
package com.vivo.ai.ime.permission.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.util2.LogUtil2

class OpenAppSettingsClickListener(
    val owner: PermissionNotAskDialog,
    val context: Context
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        LogUtil2.logInfo("PermissionNotAskDialog", "dismissDialog")
        val currentDialog = PermissionNotAskDialog.currentDialog
        if (currentDialog != null) {
            if (currentDialog.isShowing) {
                currentDialog.let {
                    try {
                        it.dismiss()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        PermissionNotAskDialog.currentDialog = null
        val packageName = context.packageName
        val intent = Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
        // Android requires this flag when starting an activity from a context that is not an
        // Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
