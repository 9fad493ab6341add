package com.vivo.ai.ime.module.api.performance

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo

/**
 * The full performance report of one action (at most one per five minutes): memory, where the main
 * thread stood, the client's and the engine's timings and the keyboard it happened on.
 */
data class MemoryEvent(
    val type: ReportType,
    val memTotal: Int,
    val memFree: Int,
    val currentTime: Long,
    val packageName: String?,
    val stackTraceInfo: String,
    val clientTimeCostTotal: Long,
    val clientTimeCostDetail: String,
    val clientExtra: String,
    val nativeInfo: NativeTimecostInfo,
    val keyboardType: Int,
)
