package dialogs

import android.content.DialogInterface
import com.vivo.ai.ime.permission.dialog.PermissionExplainDialog

/**
 * What a dialog leaves behind when it goes. kind is the caller's case number (3: the permission
 * explain dialog, which is then no longer the one that PermissionManager may dismiss).
 */
class DismissAction(val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (kind == 3) {
            PermissionExplainDialog.dialog = null
        }
    }
}
