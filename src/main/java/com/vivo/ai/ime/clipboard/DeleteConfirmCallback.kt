/*
 * Confirm listener that deletes its bound item from the shared clipboard history.
 */
package com.vivo.ai.ime.clipboard

class DeleteConfirmCallback(val item: ClipboardItem) :
        ClipboardDeleteDialog.OnConfirmListener {
    override fun onConfirm() {
        ClipboardHistory.holder.getInstance().deleteItem(item)
    }
}
