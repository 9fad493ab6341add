/*
 * Returns the disagree-local-mode string from the dialog's context each time it is invoked.
 */
package com.vivo.ai.ime.permission.dialog

import com.vivo.ai.ime.permission.R

class DisagreeLocalModeProvider(private val permissionDialog: PermissionDialog) : () -> String {
    override fun invoke() = permissionDialog.context.getString(R.string.disagree_local_mode)
}
