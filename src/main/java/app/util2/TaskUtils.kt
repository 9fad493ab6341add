package app.util2

import android.os.Handler
import android.os.Looper

/** Cancels tasks that were posted to the main thread. */
object TaskUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Drops the task if it is still waiting to run; nothing for null. */
    @JvmStatic
    fun cancel(task: Runnable?) {
        task?.let { mainHandler.removeCallbacks(it) }
    }
}
