package task

import android.os.Handler
import android.os.Looper

/**
 * Hands a task's result back to the main thread: a task posted through [handler] runs there by
 * [runTask].
 */
object TaskRunner {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Work handed back to the main thread. */
    fun interface Task {
        fun onRun()
    }

    /** Told on the main thread once the V-message contacts have gone into the engine. */
    fun interface OnVContactsListener : Task

    @JvmStatic
    fun runTask(task: Task) {
        task.onRun()
    }
}
