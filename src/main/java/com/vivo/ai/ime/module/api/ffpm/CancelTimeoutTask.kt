package com.vivo.ai.ime.module.api.ffpm

import com.vivo.ai.ime.main.ScheduleRunnable

/**
 * Drops the timeout registered under [key] (the counterpart of ScheduleTimeoutTask); the drop
 * happens on the work thread, as a ScheduleRunnable of [type] 0.
 */
class CancelTimeoutTask(
    private val key: String,
    private val type: Int
) : Runnable {

    override fun run() {
        val worker = FfpmWorker
        worker.workHandler.post(ScheduleRunnable(worker, key, 0L, FfpmWorker.TimeoutCallback {}, type))
    }
}
