package executor

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the program's background work: tasks on a shared pool (a named task runs on a thread that
 * carries its name while it runs), and looper threads by name for delayed posts.
 */
object TaskExecutor {
    @JvmField
    val LOCK = Any()

    private val count = AtomicInteger()
    private val pool: ExecutorService = Executors.newCachedThreadPool(ThreadFactory { r ->
        Thread(r, "TaskExecutor-" + count.incrementAndGet()).apply { isDaemon = true }
    })
    private val handlers = HashMap<String, Handler>()

    /** This executor, as callers fetch it. */
    @JvmField
    val instance = this

    @JvmStatic
    fun getInstance(): TaskExecutor = this

    /** A looper thread of its own for posts that need no named thread. */
    @JvmStatic
    val defaultInstance: Handler by lazy { getHandler("TaskExecutor-default") }

    @JvmStatic
    fun execute(task: Runnable) {
        pool.execute(task)
    }

    /** Runs task with its thread named name while it runs. */
    @JvmStatic
    fun execute(task: Runnable, name: String) {
        pool.execute {
            val thread = Thread.currentThread()
            val old = thread.name
            thread.name = name
            try {
                task.run()
            } finally {
                thread.name = old
            }
        }
    }

    @JvmStatic
    fun executeNamed(task: Runnable, name: String) = execute(task, name)

    @JvmStatic
    fun executeTask(task: Runnable) = execute(task)

    @JvmStatic
    fun submit(task: Runnable) = execute(task)

    @JvmStatic
    fun submit(task: Runnable, name: String) = execute(task, name)

    @JvmStatic
    fun submitNamed(task: Runnable, name: String) = execute(task, name)

    /** The handler of the looper thread called name, started on first use. */
    @JvmStatic
    fun getHandler(name: String): Handler = synchronized(handlers) {
        handlers.getOrPut(name) {
            val thread = HandlerThread(name)
            thread.start()
            Handler(thread.looper)
        }
    }

    object Holder {
        @JvmField
        val instance = TaskExecutor
    }

    object ExecutorHolder {
        @JvmField
        val instance = TaskExecutor

        /** Where the startup warm-up work runs. */
        @JvmField
        val warmupExecutor = TaskExecutor
    }
}
