package com.vivo.ai.ime.module.api.performance

/** The behaviour report that every action files: memory, CPU time and the time it took. */
data class BehaviorEvent(
    val type: PerformanceEventType,
    val keyboardType: Int,
    val memTotal: Int,
    val memFree: Int,
    val cpuTime: Long,
    val timecostInfo: TimecostInfo,
    val isClient: Boolean,
)
