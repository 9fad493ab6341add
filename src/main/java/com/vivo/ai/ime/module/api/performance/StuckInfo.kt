package com.vivo.ai.ime.module.api.performance

/** A stuck check as the trace processors hand it to the "10231" report. */
class StuckInfo(
    kind: PerformanceEventType,
    value: Long,
    extra: Long,
    memory: Int,
    cpu: Int,
    isStuck: Boolean,
    reason: PerformanceEventType
) : PerformanceInfo(kind, value, extra, memory, cpu, isStuck, reason)
