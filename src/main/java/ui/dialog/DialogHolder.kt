package ui.dialog

import android.app.Dialog

/** Holds the one keyboard dialog that is open, so that any caller can close it. */
class DialogHolder {
    /** Told when the user confirms the held dialog. */
    interface Callback {
        fun onConfirm()
    }

    companion object {
        /** The holder itself, for callers that reach it as an instance. */
        @JvmStatic
        val instance: Companion
            get() = this

        @JvmField
        var dialog: Dialog? = null

        @JvmField
        var alertDialog: Dialog? = null

        @JvmStatic
        fun dismissDialog() = dismiss()

        /** Closes the held dialogs that are showing and forgets them. */
        @JvmStatic
        fun dismiss() {
            dialog?.takeIf { it.isShowing }?.dismiss()
            alertDialog?.takeIf { it.isShowing }?.dismiss()
            dialog = null
            alertDialog = null
        }
    }
}
