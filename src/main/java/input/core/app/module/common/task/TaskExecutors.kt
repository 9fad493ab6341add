package input.core.app.module.common.task

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The background executor that views hand their loading work to: one worker thread. */
object TaskExecutors {
    @JvmStatic
    val executor: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "TaskExecutors").apply { isDaemon = true } }
}
