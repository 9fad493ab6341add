package com.vivo.ai.ime.module.api.performance

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo

/**
 * One slow step for the "10207" report: memory (MB), when and where it happened, the main
 * thread's stack, the client's time costs and the engine's own ones.
 */
class BehaviorTrace(
    val type: PerformanceEventType,
    val memTotal: Int,
    val memFree: Int,
    val currentTime: Long,
    val packageName: String?,
    val keyboardType: Int,
    val stackTraceInfo: String,
    val clientTimeCostTotal: Long,
    val clientTimeCostDetail: String,
    val clientExtra: String,
    val nativeInfo: NativeTimecostInfo
)
