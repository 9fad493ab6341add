package com.vivo.ai.ime.setting.clipboard

import app.util2.LogUtil2
import com.vivo.ai.ime.clipboard.ClipboardHistory
import com.vivo.ai.ime.clipboard.ClipboardDeleteDialog

/** Confirms clearing the clipboard: every item that is not locked leaves the history. */
class ClearAllCallback(private val isGamePresent: Boolean) : ClipboardDeleteDialog.OnConfirmListener {
    override fun onConfirm() {
        LogUtil2.logInfo("ClipboardView", "clear all, game keyboard=$isGamePresent")
        val history = ClipboardHistory.getInstance()
        history.getDatabase().delete("clipboard", "lock = ?", arrayOf("0"))
        history.listeners.forEach { it.onChanged(ClipboardHistory.Action.DELETE) }
    }
}
