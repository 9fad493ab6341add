package com.vivo.ai.ime.main

import com.vivo.ai.ime.module.api.ffpm.FfpmWorker

/**
 * Runs on the worker's thread: type 1 registers a timeout under the key (a later one replaces it)
 * and starts the timer loop; any other type drops the key's timeout.
 */
class ScheduleRunnable(
    val worker: FfpmWorker,
    val key: String,
    val time: Long,
    val listener: FfpmWorker.TimeoutCallback,
    val type: Int,
) : Runnable {
    override fun run() {
        if (type == 1) {
            synchronized(worker.LOCK) {
                worker.timeouts[key] = FfpmWorker.TimeOutBean(key, time, listener)
            }
            worker.start()
        } else {
            synchronized(worker.LOCK) {
                worker.timeouts.remove(key)
            }
        }
    }
}
