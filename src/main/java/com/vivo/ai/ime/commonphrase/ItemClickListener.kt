package com.vivo.ai.ime.commonphrase

import android.view.View
import com.vivo.ai.ime.ui.panel.view.symbolbar.HandWriteSymbolAdapter

/**
 * A click on a cell of the handwriting symbol bar (kind 1): the cell's symbol goes to the bar's
 * listener, and the add entry asks it for the custom symbol settings.
 */
class ItemClickListener(private val adapter: HandWriteSymbolAdapter, private val position: Int, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val entry = adapter.symbols.getOrNull(position) ?: return
        val isAddEntry = adapter.getItemViewType(position) == 2
        adapter.listener?.onSymbolClick(entry["commit"], isAddEntry)
    }
}
