package executor

import java.util.concurrent.Executor

/**
 * The executor that background work hands its callbacks to: TaskExecutor's shared pool.
 */
object ExecutorHolder {
    @JvmField
    val defaultExecutor: Executor = Executor { TaskExecutor.execute(it) }
}
