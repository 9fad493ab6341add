package ui

import android.app.Dialog

/**
 * A confirm dialog of the operation module: the one that is open is held in [dialog]; each
 * instance keeps the button that closed it.
 */
class ConfirmDialog {
    /** Told when the confirm dialog has been closed. */
    interface DismissCallback {
        fun onDismiss()
    }

    /** The button that closed the dialog (0 while it is open). */
    var dismissedWith = 0

    fun dismissWith(which: Int) {
        dismissedWith = which
    }

    companion object {
        @JvmField
        var dialog: Dialog? = null
    }
}
