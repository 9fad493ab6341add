/*
 * Adds a right-hand gap of spaceH pixels after each RecyclerView item except the adapter's last
 * one, so items sit spaceH apart with nothing trailing the end.
 */
package com.vivo.ai.ime.setting.view.divider

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SkinItemDivider @JvmOverloads constructor(private val spaceH: Int = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.adapter?.apply {
            val itemCount = itemCount
            val position = parent.getChildAdapterPosition(view)
            if (position == itemCount - 1) {
                // The indexed assignment calls Rect.set(left, top, right, bottom); of 5 items,
                // only position 4 gets right = 0.
                outRect[0, 0, 0] = 0
            } else {
                outRect[0, 0, spaceH] = 0
            }
        } ?: run {
            // With no adapter the last position can't be found, so every child gets the gap.
            outRect[0, 0, spaceH] = 0
        }
    }
}
