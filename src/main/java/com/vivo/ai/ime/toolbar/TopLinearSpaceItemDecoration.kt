package com.vivo.ai.ime.toolbar

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The top bar's items spread over the list's whole width (the list doesn't scroll): the width
 * left after the items is shared out as equal gaps, one before every item but the first; where the
 * items are wider than the list the gaps are negative and the items close up, as TopAdapter's do.
 * The width is the layout manager's, which the list's measure sets before its items are placed.
 */
class TopLinearSpaceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val count = parent.adapter?.itemCount ?: 0
        if (count < 2 || parent.getChildAdapterPosition(view) <= 0) {
            return
        }
        val itemWidth = if (view.layoutParams.width > 0) view.layoutParams.width else view.measuredWidth
        val freeWidth = (parent.layoutManager?.width ?: parent.width) - parent.paddingLeft - parent.paddingRight - itemWidth * count
        outRect.left = freeWidth / (count - 1)
    }
}
