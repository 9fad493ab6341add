package com.vivo.ai.ime.setting.view.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a grid of spanCount columns: spacing pixels between columns (and at the
 * outer edges when includeEdge), bottomSpacing pixels below each row.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val bottomSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view) % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        outRect.bottom = bottomSpacing
    }
}
