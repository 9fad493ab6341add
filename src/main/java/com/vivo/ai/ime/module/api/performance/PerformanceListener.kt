package com.vivo.ai.ime.module.api.performance

/** Told of each traced step, with a word on it (empty when there is none). */
interface PerformanceListener {
    fun onTrace(trace: PerformanceTracer.PerformanceEvent, info: String)
}

/** A listener that times the traced steps; the registry keeps one of each kind. */
typealias TraceProcessor = PerformanceListener
