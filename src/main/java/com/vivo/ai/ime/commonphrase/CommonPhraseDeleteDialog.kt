/*
 * A dialog subclass that carries a confirm callback, plus one shared dialog slot that
 * dismissCurrentDialog logs, dismisses and empties.
 */
package com.vivo.ai.ime.commonphrase

import android.app.Dialog
import android.content.Context
import ui.dialog.BaseDialog
import app.util2.LogUtil2

class CommonPhraseDeleteDialog(context: Context?, i: Int) : BaseDialog(context, i) {

    /**
     * DialogClickHandler action 0 reads this callback, and reading it before it is assigned
     * throws.
     */
    lateinit var callback: Callback

    interface Callback {
        fun onConfirm()
    }

    companion object {
        var currentDialog: Dialog? = null

        fun dismissCurrentDialog() {
            LogUtil2.logInfo("CommonPhraseDeleteDialog", "dismiss")
            currentDialog?.dismiss()
            currentDialog = null
        }
    }
}
