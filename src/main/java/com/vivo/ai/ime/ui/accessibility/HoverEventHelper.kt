package com.vivo.ai.ime.ui.accessibility

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * Feeds the hover events of a view to its hover effect, with the spec (sizes and colours) that
 * the effect is drawn with.
 */
class HoverEventHelper(val context: Context, val view: View, val spec: Any?) {

    companion object {
        /** Ends a hover over view at (x, y), as if the pointer had left it there. */
        @JvmStatic
        fun performHoverExit(view: View, x: Int, y: Int) {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, x.toFloat(), y.toFloat(), 0)
            view.dispatchGenericMotionEvent(event)
            event.recycle()
        }
    }
}
