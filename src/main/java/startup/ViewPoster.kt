package startup

import android.os.Handler
import android.os.Looper
import executor.TaskExecutor

/**
 * Runs startup work in named queues ("commonTask", "dependTask", "operationTask", …): each queue
 * is a looper thread of its own, so the tasks of one queue run in the order they were given.
 */
object ViewPoster {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getInstance(): ViewPoster = this

    /** Queues task on the queue called name. */
    @JvmStatic
    fun addTask(task: Runnable, name: String) {
        TaskExecutor.getHandler(name).post(task)
    }

    @JvmStatic
    fun postTask(task: Runnable, name: String) = addTask(task, name)

    @JvmStatic
    fun post(task: Runnable, name: String) = addTask(task, name)

    @JvmStatic
    fun addCommonTask(task: Runnable, name: String) = addTask(task, name)

    @JvmStatic
    fun addOperationTask(task: Runnable, name: String) = addTask(task, name)

    object Holder {
        @JvmField
        val instance = ViewPoster
    }
}
