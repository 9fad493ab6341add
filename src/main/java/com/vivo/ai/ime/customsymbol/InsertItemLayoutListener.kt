package com.vivo.ai.ime.customsymbol

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * After the add action's blank row is laid out, puts the focus on its shown name (once).
 */
class InsertItemLayoutListener(
    private val recyclerView: RecyclerView,
    private val adapter: CustomSymbolAdapter
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val index = adapter.newItemPosition
        if (index < 0) return
        val position = if (adapter.editMode) index else index + 2
        (recyclerView.findViewHolderForAdapterPosition(position) as? CustomSymbolAdapter.SymbolHolder)
            ?.showEdit?.requestFocus()
    }
}
