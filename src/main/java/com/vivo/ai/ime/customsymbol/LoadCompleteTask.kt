package com.vivo.ai.ime.customsymbol

import ime.shared.app.core.setting.clipboard.SelectionHelper

/**
 * A row tapped while the page's check boxes show (edit mode, no head rows): its symbol is checked
 * or unchecked, and the page's selection count follows.
 */
class LoadCompleteTask(private val fragment: CustomSymbolFragment) : SelectionHelper.SelectionListener {
    override fun onItemSelected(position: Int) {
        val adapter = fragment.adapter ?: return
        val bean = adapter.symbolList.getOrNull(position) ?: return
        bean.checked = !bean.checked
        adapter.notifyItemChanged(position)
        fragment.selectionCallback(adapter.checkedCount(), adapter.symbolList.size)
    }
}
