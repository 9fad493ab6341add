package com.vivo.ai.ime.module.api.performance

import java.util.concurrent.ConcurrentHashMap

/** The trace processors that the application creates, one of each kind, found again by their kind. */
object TraceProcessorRegistry {
    enum class TraceProcessorType {
        UserInputTraceProcessor,
        UserRecommendTraceProcessor,
        WarmStartupTraceProcessor,
        CandidateViewCommitProcessor,
        MatrixController,
    }

    private val processors = ConcurrentHashMap<TraceProcessorType, Any>()

    @JvmStatic
    fun register(type: TraceProcessorType, processor: Any) {
        processors[type] = processor
    }

    @JvmStatic
    fun getProcessor(type: TraceProcessorType): Any? = processors[type]
}
