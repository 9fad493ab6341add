package com.vivo.ai.ime.module.api.performance

import java.util.concurrent.ConcurrentHashMap

/**
 * The trace processors by name: the application registers them at start, the input view's
 * life-cycle hook fetches them to start and stop.
 */
object TraceProcessorRegistry {

    enum class ProcessorName {
        MatrixController,
        UserInputTraceProcessor,
        UserRecommendTraceProcessor,
        WarmStartupTraceProcessor,
        CandidateViewCommitProcessor
    }

    private val processors = ConcurrentHashMap<ProcessorName, Any>()

    @JvmStatic
    fun register(name: ProcessorName, processor: Any) {
        processors[name] = processor
    }

    @JvmStatic
    fun getProcessor(name: ProcessorName): Any? = processors[name]
}
