/*
 * Adapts the PermissionDialog callback onto its static handleAction, mapping confirm to ConFirm
 * and cancel to Cancel for the dialog it was built with.
 */
package com.vivo.ai.ime.permission.dialog

import com.vivo.ai.ime.permission.dialog.PermissionDialog.PermissionDialogCallback as PermissionDialogListener

class PermissionConfirmListener(val dialog: PermissionDialog) : PermissionDialogListener {
    override fun onConfirm() = PermissionDialog.handleAction(
        dialog,
        PermissionDialog.DialogAction.ConFirm
    )

    override fun onCancel() = PermissionDialog.handleAction(dialog, PermissionDialog.DialogAction.Cancel)
}
