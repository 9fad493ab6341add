package com.vivo.ai.ime.performance

import android.os.SystemClock
import app.util2.LogUtil2
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor

/** Receives the keyboard's life-cycle steps for the performance reports: the last step and when it came. */
class PerformanceSink : PerformanceMonitor.PerformanceListener {
    @Volatile
    var lastStep = ""

    @Volatile
    var lastStepTime = 0L

    private fun step(name: String) {
        lastStep = name
        lastStepTime = SystemClock.uptimeMillis()
        LogUtil2.logInfo("PerformanceSink", "$name at $lastStepTime")
    }

    override fun onCreate() = step("onCreate")

    override fun onResume() = step("onResume")

    override fun onPause() = step("onPause")

    override fun onDestroy() = step("onDestroy")
}
