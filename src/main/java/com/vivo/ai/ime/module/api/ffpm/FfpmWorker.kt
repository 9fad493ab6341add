/*
 * Runs timeouts on two background threads. Each entry in timeouts holds an elapsedRealtime
 * deadline and a callback. start posts the polling loop to the timer thread only when entries are
 * pending. The loop fires and removes due entries under LOCK, then clears running once the map is
 * empty, so start must be called again after new entries are added.
 */
package com.vivo.ai.ime.module.api.ffpm

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.vivo.ai.ime.main.SwitchRunnable
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

object FfpmWorker {
    val workHandler: Handler
    val timerHandler: Handler
    @Volatile
    public var running: AtomicBoolean = AtomicBoolean(false)
    val loop: () -> Unit

    val LOCK = Any()
    /**
     * Guarded by LOCK. Insertion order decides which due callbacks run first.
     */
    val timeouts: LinkedHashMap<String, TimeOutBean> = LinkedHashMap()

    fun interface TimeoutCallback {
        fun onTimeout()
    }

    data class TimeOutBean(val tag: String, val time: Long, val callback: TimeoutCallback)

    init {
        val workThread = HandlerThread("ffpm-work")
        val timerThread = HandlerThread("ffpm-timer")
        workThread.start()
        this.workHandler = Handler(workThread.looper)
        timerThread.start()
        this.timerHandler = Handler(timerThread.looper)
        // 每 3ms 检查一次超时任务，到期即回调并移除
        this.loop = object : () -> Unit {
            override fun invoke() {
                while (running.get()) {
                    synchronized(LOCK) {
                        val iterator = timeouts.entries.iterator()
                        while (iterator.hasNext()) {
                            val timeout = iterator.next().value
                            // Example: a deadline of 5300 fires on the first pass at or after 5300
                            // ms, about 3 ms late at most, not counting callback time.
                            if (SystemClock.elapsedRealtime() >= timeout.time) {
                                // Runs on the timer thread while LOCK is held.
                                timeout.callback.onTimeout()
                                iterator.remove()
                            }
                        }
                        stop()
                    }
                    try {
                        Thread.sleep(3)
                    } catch (e: Exception) {}
                }
            }
        }
    }

    fun start() {
        if (!running.get()) {
            val notEmpty = synchronized(LOCK) { !timeouts.isEmpty() }
            if (notEmpty) {
                running.set(true)
                timerHandler.post(SwitchRunnable(loop, 1))
            }
        }
    }

    fun stop() {
        if (running.get() && !synchronized(LOCK) { !timeouts.isEmpty() } ) {
            running.set(false)
        }
    }
}
