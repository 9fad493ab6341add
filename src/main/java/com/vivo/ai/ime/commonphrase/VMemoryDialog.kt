package com.vivo.ai.ime.commonphrase

import android.app.Dialog

/** The dialog that asks to turn on form fill for the memory tab; built once and shown again. */
object VMemoryDialog {
    @JvmField
    var dialog: Dialog? = null

    /** Closes the dialog if it shows; the built dialog is kept for the next show. */
    fun reset() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
