package touch

import android.view.MotionEvent

/** Takes the touches that a handwriting surface hands on to its container. */
interface TouchEventListener {
    fun onTouchEvent(event: MotionEvent): Boolean
}
