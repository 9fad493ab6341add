package lib.app.base.core.permission.dialog

import android.content.DialogInterface
import com.vivo.ai.ime.permission.dialog.PermissionDialog

/** Closes the permission dialog's window when the dialog is cancelled. */
object PermissionDialogCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        PermissionDialog.dismissDialog()
    }
}
