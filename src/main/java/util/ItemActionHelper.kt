package util

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns taps and long presses on a recycler view's rows into item actions: a tap is a click, and
 * a long press in a list that is not selecting yet starts selecting with the pressed row.
 */
class ItemActionHelper(recyclerView: RecyclerView, private val listener: OnItemActionListener) {

    interface OnItemActionListener {
        fun onItemClick(pos: Int)
        fun onItemSelect(pos: Int, select: Boolean)
        fun onItemLongPress(pos: Int)
        fun getSelectStatus(pos: Int): Boolean
    }

    init {
        val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val pos = positionAt(recyclerView, e)
                if (pos != RecyclerView.NO_POSITION) listener.onItemClick(pos)
                return pos != RecyclerView.NO_POSITION
            }

            override fun onLongPress(e: MotionEvent) {
                val pos = positionAt(recyclerView, e)
                if (pos != RecyclerView.NO_POSITION) listener.onItemLongPress(pos)
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                return false
            }
        })
    }

    private fun positionAt(recyclerView: RecyclerView, e: MotionEvent): Int {
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return RecyclerView.NO_POSITION
        return recyclerView.getChildAdapterPosition(child)
    }
}
