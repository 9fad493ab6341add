package com.vivo.ai.ime.customsymbol

import android.content.Context
import ui.dialog.CallbackDialog

/**
 * The restore dialog's confirm: the fragment's list goes back to the default symbols.
 */
class RestoreDefaultSymbolDialogCallback(
    private val fragment: CustomSymbolFragment,
    private val context: Context
) : CallbackDialog.Callback {
    override fun onConfirm() {
        fragment.restoreDefaultSymbols()
    }
}
