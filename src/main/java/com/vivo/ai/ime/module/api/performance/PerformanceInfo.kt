package com.vivo.ai.ime.module.api.performance

/**
 * One stuck check for the "10231" report: its kind, value and extra, available memory (MB), CPU
 * usage (percent), whether input stuck and why.
 */
open class PerformanceInfo(
    val kind: PerformanceEventType,
    val value: Long,
    val extra: Long,
    val memory: Int,
    val cpu: Int,
    val isStuck: Boolean,
    val reason: PerformanceEventType
)
