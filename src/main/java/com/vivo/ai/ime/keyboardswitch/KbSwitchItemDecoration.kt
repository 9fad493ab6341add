package com.vivo.ai.ime.keyboardswitch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the columns of the keyboard switch grid: spacing is shared out so that
 * every cell keeps the same width. With includeEdge the outer edges get a full spacing too.
 */
class KbSwitchItemDecoration : RecyclerView.ItemDecoration() {
    var spanCount = 1
    var spacing = 0
    var includeEdge = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
    }
}
