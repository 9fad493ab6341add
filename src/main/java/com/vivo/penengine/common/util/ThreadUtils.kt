package com.vivo.penengine.common.util

import android.os.Handler
import android.os.Looper
import app.dict.PostedTask
import app.dispatch.DispatchRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs pen-engine work off the main thread and hands its result or error back on the main thread. */
object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Task) = executor.execute(task)

    /** A piece of background work; its result or error is delivered on the main thread. */
    abstract class Task : Runnable {
        @Throws(Throwable::class)
        abstract fun doInBackground(): Any?

        abstract fun onSuccess(result: Any?)

        open fun onFail(t: Throwable?) {}

        override fun run() {
            try {
                mainHandler.post(PostedTask(17, this, doInBackground()))
            } catch (t: Throwable) {
                mainHandler.post(DispatchRunnable(16, this, t))
            }
        }

        companion object {
            @JvmStatic
            fun deliverResult(task: Task, result: Any?) = task.onSuccess(result)

            @JvmStatic
            fun deliverFailure(task: Task?, t: Throwable?) {
                task?.onFail(t)
            }
        }
    }
}
