/*
 * Back presses go to AccessibilityWarnDialog.dismissDialog and are consumed; other keys return
 * false so the dialog handles them.
 */
package dialogsupport

import android.content.DialogInterface
import android.view.KeyEvent
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog

/** The back key on the accessibility prompt closes it. */
class BackKeyDismissListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Both the down and up events of one press land here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccessibilityWarnDialog.dismissDialog()
            return true
        }
        return false
    }
}
