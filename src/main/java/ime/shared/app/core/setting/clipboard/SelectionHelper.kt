package ime.shared.app.core.setting.clipboard

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Selection in a list whose rows show a check box in manage mode: a tap on a row whose check box
 * (by [checkBoxId]) is shown goes to [selectionListener] with the row's position.
 */
class SelectionHelper(context: Context, private val recyclerView: RecyclerView) :
    RecyclerView.SimpleOnItemTouchListener() {

    /** Told the position of each row tapped while its check box shows. */
    fun interface SelectionListener {
        fun onItemSelected(position: Int)
    }

    var checkBoxId: Int = View.NO_ID
    var selectionListener: SelectionListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = selectAt(e)
    })

    init {
        recyclerView.addOnItemTouchListener(this)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = gestureDetector.onTouchEvent(e)

    private fun selectAt(e: MotionEvent): Boolean {
        val row = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
        val checkBox = row.findViewById<View>(checkBoxId)
        if (checkBox == null || checkBox.visibility != View.VISIBLE) {
            return false
        }
        val position = recyclerView.getChildAdapterPosition(row)
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        selectionListener?.onItemSelected(position)
        return true
    }
}
