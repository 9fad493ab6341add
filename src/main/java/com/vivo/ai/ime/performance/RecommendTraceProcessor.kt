package com.vivo.ai.ime.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent

/** Times a selection change until the words it recommends are handled. */
class RecommendTraceProcessor : SpanTraceProcessor("RecommendTraceProcessor", PerformanceEvent.ON_UPDATESELECTION, PerformanceEvent.ON_UPDATESELECTION_END)
