package com.vivo.ai.ime.splitchoice.view

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag selection over the split words: a finger that goes down on a word and moves onto another
 * takes over the gesture and hands the dragged range to selectConfig; a plain tap is left to the
 * word's own click.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {
    var selectConfig: DragSelectConfig? = null

    /** Told when a drag selection ends. */
    var callback: Runnable? = null

    private var downPosition = RecyclerView.NO_POSITION
    private var lastPosition = RecyclerView.NO_POSITION
    private var dragging = false

    private fun positionAt(recyclerView: RecyclerView, event: MotionEvent): Int {
        val child = recyclerView.findChildViewUnder(event.x, event.y) ?: return RecyclerView.NO_POSITION
        return recyclerView.getChildAdapterPosition(child)
    }

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPosition = positionAt(recyclerView, event)
                lastPosition = downPosition
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val position = positionAt(recyclerView, event)
                if (!dragging && downPosition != RecyclerView.NO_POSITION && position != RecyclerView.NO_POSITION && position != downPosition) {
                    dragging = true
                    selectConfig?.onSelectionStarted(downPosition)
                    moveTo(position)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val position = positionAt(recyclerView, event)
                if (position != RecyclerView.NO_POSITION) moveTo(position)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                callback?.run()
            }
        }
    }

    /** Extends or shrinks the dragged range from downPosition so that it ends at position. */
    private fun moveTo(position: Int) {
        val config = selectConfig ?: return
        if (position == lastPosition) return
        val old = minOf(downPosition, lastPosition)..maxOf(downPosition, lastPosition)
        val now = minOf(downPosition, position)..maxOf(downPosition, position)
        (old.first until now.first).takeIf { !it.isEmpty() }?.let { config.onSelectChange(it.first, it.last, false) }
        (now.last + 1..old.last).takeIf { !it.isEmpty() }?.let { config.onSelectChange(it.first, it.last, false) }
        (now.first until old.first).takeIf { !it.isEmpty() }?.let { config.onSelectChange(it.first, it.last, true) }
        (old.last + 1..now.last).takeIf { !it.isEmpty() }?.let { config.onSelectChange(it.first, it.last, true) }
        lastPosition = position
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
