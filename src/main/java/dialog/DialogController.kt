package dialog

import ui.dialog.DialogHolder

/**
 * Closes the keyboard's open dialogs when the keyboard changes under them.
 */
object DialogController {
    @JvmStatic
    fun dismissAll() = DialogHolder.dismiss()
}
