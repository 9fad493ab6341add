package com.vivo.ai.ime.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent

/** Times showing the input view again until the keyboard is drawn. */
class WarmStartupTraceProcessor : SpanTraceProcessor("WarmStartupTraceProcessor", PerformanceEvent.ON_STARTINPUTVIEW_VERIFY, PerformanceEvent.MAINLAYOUT_DRAW_END)
