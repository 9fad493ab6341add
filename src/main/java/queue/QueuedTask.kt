package queue

import android.view.View
import android.view.ViewGroup

/** A step posted to run later; type 18 takes a faded view (second) out of its root (first). */
class QueuedTask(private val type: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (type) {
            18 -> (first as ViewGroup).removeView(second as View)
        }
    }
}
