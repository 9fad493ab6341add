package com.vivo.ai.ime.module.api.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PerformanceTracerTest {
    @Test
    fun marksReachTheRegisteredProcessorsUntilCleared() {
        val seen = ArrayList<PerformanceEvent>()
        val processor = object : TraceProcessor {
            override fun process(event: PerformanceEvent, time: Long) { seen.add(event) }
        }
        TraceProcessorRegistry.register(TraceProcessorRegistry.ProcessorName.UserInputTraceProcessor, processor)
        val tracer = PerformanceTracer.getInstance()
        tracer.processors.addIfAbsent(TraceProcessorRegistry.getProcessor(TraceProcessorRegistry.ProcessorName.UserInputTraceProcessor) as TraceProcessor)
        tracer.trace(PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN)
        tracer.trace(PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_END)
        tracer.processors.clear()
        tracer.trace(PerformanceEvent.MAINLAYOUT_DRAW_BEGIN)
        assertEquals(listOf(PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN, PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_END), seen)
    }
}
