/*
 * Returns the bold first-part string of the permission dialog content from the dialog's context on
 * each call.
 */
package com.vivo.ai.ime.permission.dialog

import com.vivo.ai.ime.permission.R

class ContentFirstBoldProvider(private val permissionDialog: PermissionDialog) : () -> String {
    override fun invoke() = permissionDialog.context.getString(R.string.permission_dialog_content_first_bold)
}
