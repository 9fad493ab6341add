package com.vivo.penengine.engine.draw.beautify

import android.content.DialogInterface

/**
 * The beautify dialog's buttons and back key: the positive button confirms to the
 * [DialogOperationListener], any other button and the back key cancel.
 */
class BeautifyDialogHelper {

    /** Told what the user chose in the beautify dialog. */
    interface DialogOperationListener {
        fun onConfirm()

        fun onCancel()
    }

    companion object {
        /** The back key cancels the dialog; it is always consumed. */
        @JvmStatic
        fun onDialogBackPressed(listener: DialogOperationListener): Boolean {
            listener.onCancel()
            return true
        }

        @JvmStatic
        fun handleBackPressed(listener: DialogOperationListener): Boolean = onDialogBackPressed(listener)

        /** Dismisses the dialog and reports the button [which]. */
        @JvmStatic
        fun onDialogClick(listener: DialogOperationListener, dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onConfirm()
            } else {
                listener.onCancel()
            }
        }
    }
}
