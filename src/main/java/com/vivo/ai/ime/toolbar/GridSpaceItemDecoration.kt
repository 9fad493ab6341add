/*
 * Keeps RecyclerView items flush by zeroing the right and top offsets after the default item
 * offsets are filled in.
 */
package com.vivo.ai.ime.toolbar

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = 0
        outRect.top = 0
    }
}
