/*
 * Handles item clicks for two adapters, picked by the type given at construction. Type 0 casts to
 * AlexAdapter and moves the single selection to the clicked item, using the position captured when
 * the listener was built. Any other type casts to TopAdapter and forwards the click to its
 * itemLiveData, reading the holder's position at click time.
 */
package com.vivo.ai.ime.mechanicalskin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.ui.panel.view.toolbar.TopAdapter
import app.util2.LogUtil2

/**
 * Click listener shared by [AlexAdapter] items (type 0) and [TopAdapter] items (other types)
 * @param adapter target adapter
 * @param holder target ViewHolder
 * @param position hold position
 * @param type which adapter the listener belongs to
 */
class AdapterItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val position: Int,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                adapter as AlexAdapter
                holder as AlexAdapter.AlexHolder
                val items = adapter.items
                // indexOfFirst returns -1 when no item is selected. Example: if item 1 is selected
                // and item 3 is clicked, item 1 is cleared and redrawn. A second click on item 1
                // clears nothing.
                val preSelected = items.indexOfFirst { it.isSelected }
                LogUtil2.logInfo("AlexAdapter", "preSelected: $preSelected position: $position")
                if (preSelected != -1 && preSelected != position) {
                    items[preSelected].isSelected = false
                    adapter.notifyItemChanged(preSelected)
                }
                val state = holder.state
                state.isSelected = true
                // True only when the clicked item was already the selected one, as in a second tap
                // on item 1. It is false for a new choice or when nothing was selected.
                state.isPresetSelected = preSelected != -1 && preSelected == position
                state.isChanged = true
                adapter.notifyItemChanged(position)
            }
            else -> {
                adapter as TopAdapter
                holder as TopAdapter.ViewHolder
                val currentPosition = holder.bindingAdapterPosition
                // NO_POSITION means the holder is no longer bound to an adapter position.
                // Returning here keeps dataList from being indexed with -1.
                if (currentPosition == RecyclerView.NO_POSITION) return
                // When itemLiveData is null the click is dropped.
                adapter.itemLiveData?.onItemClick(currentPosition, adapter.dataList[currentPosition])
            }
        }
    }
}
