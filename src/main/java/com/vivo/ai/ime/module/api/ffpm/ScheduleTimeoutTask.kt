/*
 * Turns a relative delay into an elapsedRealtime deadline at run time; for example, a delay of 300
 * run at 5000 gives 5300. The deadline is posted, with a TimeoutListener, to FfpmWorker's work
 * thread.
 */
package com.vivo.ai.ime.module.api.ffpm

import android.os.SystemClock
import com.vivo.ai.ime.main.ScheduleRunnable

class ScheduleTimeoutTask(
    private val delay: Long,
    private val key: String,
    private val callback: () -> Unit
) : Runnable {

    override fun run() {
        val listener = TimeoutListener(key, callback)
        val worker = FfpmWorker
        val time = SystemClock.elapsedRealtime() + delay
        worker.workHandler.post(ScheduleRunnable(worker, key, time, listener, 1))
    }
}
