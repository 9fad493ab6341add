/*
 * Configures an ItemTouchHelper for the phrase editor list so that rows can only be dragged
 * vertically and never swiped. Long-press drag is off, so a drag begins only when the
 * ItemTouchHelper is told to start one.
 */
package com.vivo.ai.ime.setting.adapter

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class QuickPhrasesEditorItemTouchCallback : ItemTouchHelper.Callback() {
    /**
     * Returning false means that holding a row does not begin a drag by itself.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        // Up-Down and Down-Up
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // The swipe flags are 0, so no swipe gesture reaches onSwiped.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder,
    ): Boolean {
        viewHolder.itemView.setTag(100)
        throw NullPointerException()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean,
    ) {
        throw NullPointerException()
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        throw NullPointerException()
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }
}
