/*
 * Draws a filled bar under each attached child of a RecyclerView and reserves `dividerHeight`
 * pixels below every item except the last. Bars start `startInset` pixels past the left padding
 * and end at the right padding, because the end inset is fixed at 0.
 */
package com.vivo.ai.ime.operation.ui.fragment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.ui.R

import app.util2.UiUtils

class CustomDividerItemDecoration(
    context: Context,
    private val dividerHeight: Int,
    private val startInset: Int
) : RecyclerView.ItemDecoration() {
    private val endInset = 0
    private val dividerPaint = Paint().apply {
        // Uses the themed divider colour when UiUtils enables it for this context, and a fixed
        // ARGB literal otherwise.
        color = if (UiUtils.isEnabledForContext(context)) {
            context.resources.getColor(R.color.card_divider)
        } else {
            637534208
        }
        style = Paint.Style.FILL
    }

    /**
     * Only the last adapter position gets no gap. With 5 items, positions 0 to 3 get bottom =
     * dividerHeight and position 4 gets 0. The `!!` requires an adapter to be attached.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter!!.itemCount
        if (position != itemCount - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val startX = parent.paddingLeft + startInset
        val endX = parent.width - parent.paddingRight - endInset

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The bar starts at the child's bottom plus its bottom margin, so it fills the gap
            // reserved above. For example, a bottom of 300, a margin of 0 and a height of 2 draw
            // from 300 to 302.
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight

            canvas.drawRect(startX.toFloat(), top.toFloat(), endX.toFloat(), bottom.toFloat(), dividerPaint
            )
        }
    }
}
