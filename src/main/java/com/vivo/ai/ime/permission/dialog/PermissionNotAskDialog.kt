/*
 * A BaseDialog whose static currentDialog is dismissed and cleared by
 * OpenAppSettingsClickListener; PermissionCallback signals its dismissal.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog

class PermissionNotAskDialog(context: Context) : BaseDialog(context) {
    companion object {
        var currentDialog: Dialog? = null
    }
    interface PermissionCallback {
        fun onDismissed()
    }
}
