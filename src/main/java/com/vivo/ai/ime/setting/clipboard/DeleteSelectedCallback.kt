package com.vivo.ai.ime.setting.clipboard

import com.vivo.ai.ime.clipboard.ClipboardHistory
import com.vivo.ai.ime.clipboard.ClipboardDeleteDialog
import com.vivo.ai.ime.clipboard.ClipboardItem

/** Confirms deleting the items selected in manage mode: they leave the history and manage mode ends. */
class DeleteSelectedCallback(private val items: List<ClipboardItem>, private val clipboardView: ClipboardView) :
    ClipboardDeleteDialog.OnConfirmListener {
    override fun onConfirm() {
        val history = ClipboardHistory.getInstance()
        items.toList().forEach { history.deleteItem(it) }
        clipboardView.setManageMode(false)
        clipboardView.refreshList()
    }
}
