package background

import executor.TaskExecutor

/** Runs low-priority work (memory trimming and the like) off the main thread. */
object BackgroundExecutor {
    @JvmStatic
    fun execute(task: Runnable) = TaskExecutor.execute(task, "BackgroundExecutor")
}
