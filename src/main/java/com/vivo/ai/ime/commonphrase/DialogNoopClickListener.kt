/*
 * Maps an action code to a dismiss-or-nothing response for a dialog button. Codes 0, 5, 6 and 9
 * close a dialog kept in shared static state rather than the one passed in. Codes 1, 2 and 4
 * dismiss the passed dialog, code 7 defers to u_2.a, and 3, 8 and any other code do nothing.
 */
package com.vivo.ai.ime.commonphrase

import android.app.Dialog
import android.content.DialogInterface
import com.vivo.upgradelibrary.moduleui.dialog.common.u_2
import ui.dialog.CallbackDialog
import ui.dialog.DialogHolder
import language.LanguageSwitchDialog
import app.util2.LogUtil2

class DialogNoopClickListener(val action: Int) : DialogInterface.OnClickListener {

    private fun ignoreClick(dialog: DialogInterface?, which: Int) {}

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> CommonPhraseDeleteDialog.dismissCurrentDialog()
            // Unlike codes 2 and 4, a null dialog throws here.
            1 -> dialog!!.dismiss()
            2 -> dialog?.dismiss()
            3 -> {
            }
            4 -> dialog?.dismiss()
            5 -> DialogHolder.Companion.dismiss()
            6 -> {
                LogUtil2.logInfo("RestoreDefaultSymbolDialog", "dismissDialog")
                (CallbackDialog.dialogRef?.get() as Dialog?)?.dismiss()
                CallbackDialog.dialogRef?.clear()
                CallbackDialog.dialogRef = null
            }
            7 -> u_2.a(dialog, which)
            8 -> {
            }
            9 -> LanguageSwitchDialog.LanguageHelper.dismissDialog()
            else -> {
            }
        }
    }
}
