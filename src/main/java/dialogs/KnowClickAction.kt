package dialogs

import android.content.DialogInterface
import ui.dialog.BaseDialog

/**
 * The "know" button of an explaining dialog: it closes the dialog that it belongs to. kind is the
 * caller's case number (5: the permission explain dialog).
 */
class KnowClickAction(val kind: Int, val owner: BaseDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (dialog ?: owner.dialog)?.dismiss()
    }
}
