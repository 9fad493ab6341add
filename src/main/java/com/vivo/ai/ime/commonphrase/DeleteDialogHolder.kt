package com.vivo.ai.ime.commonphrase

import android.app.Dialog
import com.torviria.widget.dialog.a_2

/** The memory delete dialog that is open and its builder, so that the container can close it. */
object DeleteDialogHolder {
    /** Told when the user confirms the deletion. */
    interface ConfirmCallback {
        fun onConfirm()
    }

    @JvmField
    var builder: a_2? = null

    @JvmField
    var dialog: Dialog? = null
}
