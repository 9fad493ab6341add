package com.vivo.ai.ime.module.api.performance

/**
 * Receives each mark of the PerformanceTracer with its time (uptime in milliseconds).
 */
interface TraceProcessor {
    fun process(event: PerformanceTracer.PerformanceEvent, time: Long)
}
