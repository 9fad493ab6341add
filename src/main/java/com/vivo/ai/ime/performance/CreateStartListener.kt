package com.vivo.ai.ime.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent

/** Times the application's onCreate, from its start step to its end step. */
class CreateStartListener : SpanTraceProcessor("CreateStartListener", PerformanceEvent.APP_CREATE_START, PerformanceEvent.APP_CREATE_END)
