package com.vivo.ai.ime.performance

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The trace processor's one-slot idle scheduler: while IDLE it takes a [task], which runs on the
 * scheduler's own thread [delayMillis] later (set the delay first); until the task has run the
 * slot is WAITING and callers leave it alone.
 */
class IdleTaskScheduler {
    enum class Status { IDLE, WAITING }

    @Volatile
    var status = Status.IDLE
        private set

    var delayMillis = 0L

    var task: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                status = Status.WAITING
                executor.schedule({ runTask(value) }, delayMillis.coerceAtLeast(0L), TimeUnit.MILLISECONDS)
            }
        }

    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "BehaviorTraceScheduler").apply { isDaemon = true }
    }

    private fun runTask(value: () -> Unit) {
        try {
            value()
        } finally {
            synchronized(this) {
                task = null
                status = Status.IDLE
            }
        }
    }
}
