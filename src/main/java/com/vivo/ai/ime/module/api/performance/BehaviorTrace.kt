package com.vivo.ai.ime.module.api.performance

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo

/**
 * One slow step for the "10207" report: memory (MB), when and where it happened, the main
 * thread's stack, the client's time costs and the engine's own ones.
 */
class BehaviorTrace(
    val type: PerformanceEventType,
    val memTotal: Int,
    val memAvailable: Int,
    val curTime: Long,
    val pkg: String,
    val kbType: Int,
    val trace: String,
    val clCostTotal: Long,
    val clCostDetail: String,
    val clExt: String,
    private val native: NativeTimecostInfo
) {
    fun nativeInfo(): NativeTimecostInfo = native
}
