package app.util2

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView

/**
 * Slide selection over a list: a finger that goes down on a row's [viewId] view (its check box)
 * and slides on over further rows hands each row it reaches to [listener], with the check state
 * that the first row takes, so a run of rows is checked or unchecked in one stroke.
 */
class ScrollState(context: Context, private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {
    /** Told of each row that the stroke reaches and the state it is to take. */
    interface Listener {
        fun onSlideSelect(position: Int, checked: Boolean)
    }

    var viewId = View.NO_ID
    var listener: Listener? = null

    private var checked = false
    private var lastPosition = RecyclerView.NO_POSITION
    private val hitRect = Rect()

    init {
        recyclerView.addOnItemTouchListener(this)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked != MotionEvent.ACTION_DOWN) {
            return lastPosition != RecyclerView.NO_POSITION
        }
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        val target = child.findViewById<View>(viewId) ?: return false
        if (target.visibility != View.VISIBLE) {
            return false
        }
        target.getHitRect(hitRect)
        hitRect.offset(child.left, child.top)
        if (!hitRect.contains(e.x.toInt(), e.y.toInt())) {
            return false
        }
        val position = rv.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        checked = !((target as? Checkable)?.isChecked ?: false)
        lastPosition = position
        listener?.onSlideSelect(position, checked)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    val step = if (position > lastPosition) 1 else -1
                    var p = lastPosition
                    while (p != position) {
                        p += step
                        listener?.onSlideSelect(p, checked)
                    }
                    lastPosition = position
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastPosition = RecyclerView.NO_POSITION
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
