/*
 * A BaseDialog with a static slot that holds the currently shown instance.
 */
package com.vivo.ai.ime.permission.dialog

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog

class PermissionTipDialog(context: Context) : BaseDialog(context) {

    companion object {
        var currentDialog: Dialog? = null
    }
}
