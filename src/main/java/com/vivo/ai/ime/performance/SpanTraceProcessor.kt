package com.vivo.ai.ime.performance

import android.os.SystemClock
import app.util2.LogUtil2
import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent
import com.vivo.ai.ime.module.api.performance.TraceProcessor

/** Times one span of traced steps, from its first step to its last, and logs what it took. */
open class SpanTraceProcessor(
    private val tag: String,
    private val begin: PerformanceEvent,
    private val end: PerformanceEvent,
) : TraceProcessor {
    @Volatile
    var beginTime = -1L

    /** The last span's time in ms, -1 before the first one ends. */
    @Volatile
    var lastCost = -1L

    override fun onTrace(trace: PerformanceEvent, info: String) {
        val now = SystemClock.uptimeMillis()
        if (trace == begin) {
            beginTime = now
        } else if (trace == end && beginTime >= 0) {
            lastCost = now - beginTime
            beginTime = -1L
            LogUtil2.logInfo(tag, "${begin.name}..${end.name} cost=$lastCost $info")
        }
    }
}
