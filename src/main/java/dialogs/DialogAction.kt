package dialogs

import android.content.DialogInterface
import com.vivo.ai.ime.permission.dialog.PermissionExplainDialog
import ui.dialog.BaseDialog

/**
 * What a dialog leaves when it shows. kind is the caller's case number (1: the permission explain
 * dialog, which then is the one that PermissionManager may dismiss; DismissAction clears it).
 */
class DialogAction(val kind: Int, val owner: BaseDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        if (kind == 1) {
            PermissionExplainDialog.dialog = owner.dialog
        }
    }
}
