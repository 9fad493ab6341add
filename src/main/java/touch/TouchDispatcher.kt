package touch

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Replays a press on a view: a down and an up at (x, y) in the view's coordinates, as a finger
 * tap would send them.
 */
object TouchDispatcher {
    @JvmStatic
    fun dispatch(view: View, x: Int, y: Int) {
        val downTime = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
