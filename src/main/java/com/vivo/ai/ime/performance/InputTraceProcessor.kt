package com.vivo.ai.ime.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent

/** Times asking the engine for candidates until they are drawn. */
class InputTraceProcessor : SpanTraceProcessor("InputTraceProcessor", PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN, PerformanceEvent.CANDIDATEVIEW_ONDRAW_END)
