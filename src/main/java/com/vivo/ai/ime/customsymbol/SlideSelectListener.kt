package com.vivo.ai.ime.customsymbol

import app.util2.ScrollState

/**
 * The slide selection of the custom symbol list: each row that the stroke reaches takes its check
 * state, and the page hears the new count of checked rows.
 */
class SlideSelectListener(private val fragment: CustomSymbolFragment) : ScrollState.Listener {
    override fun onSlideSelect(position: Int, checked: Boolean) {
        val adapter = fragment.adapter ?: return
        if (adapter.setChecked(position, checked)) {
            fragment.selectionListener?.invoke(adapter.checkedCount(), adapter.symbolList.size)
        }
    }
}
