package com.vivo.ai.ime.module.api.performance

/** Kind of a performance event, reported under its code as "event_type". */
enum class PerformanceEventType(val code: Int) {
    EXCEPTION_INFINITE_LOOP(5)
}
