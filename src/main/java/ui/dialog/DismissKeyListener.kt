package ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Closes a dialog on the back key. Type 0 is the dialog that DialogHolder holds, which is
 * forgotten as well; other types close just the dialog that got the key.
 */
class DismissKeyListener(private val type: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK || event?.action != KeyEvent.ACTION_UP) {
            return false
        }
        dialog?.dismiss()
        if (type == 0) {
            DialogHolder.dialog = null
        }
        return true
    }
}
