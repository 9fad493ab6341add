package com.vivo.ai.ime.toolbar

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** A horizontal list's gap of [space] pixels before every item but the first. */
class LinearSpaceItemDecoration : RecyclerView.ItemDecoration() {
    var space = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space
        }
    }
}
