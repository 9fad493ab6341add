/*
 * Builds and sends a full report for one action of a TypedTraceProcessor on the thread that runs
 * it, with no timeout check. It samples memory directly and reads the stack and CPU sample stored
 * for actionToken. It then sends a memory event, which stamps the processor's lastEventTime, and a
 * behavior event with the same type and figures.
 */
package com.vivo.ai.ime.performance

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.module.api.performance.BehaviorTrace as MemoryEvent
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.module.api.performance.BehaviorEvent
import com.vivo.ai.ime.module.api.performance.TimecostInfo
import cpu.CpuStats
import kotlin.jvm.internal.Ref

class FallbackReportTask(
    private val processor: TypedTraceProcessor,
    private val actionToken: String,
    private val totalTimecost: Ref.LongRef,
    private val clientTimeCostDetail: String,
    private val keyboardType: Int,
    private val eventTime: Long
) : Runnable {
    override fun run() {
        val currentTime = System.currentTimeMillis()
        val (memTotal, memFree) = PerformanceMonitor.instance.sampleMemory()
        val nativeInfo = NativeTimecostInfo()
        val packageName = PerformanceConfig.instance.packageName
        val stackTraceInfo = processor.stackTraces[actionToken] ?: ""
        // A capture that is missing or was cleared gives an empty stack and zero CPU stats.
        val cpuInfo = processor.engineTimecosts[actionToken] ?: CpuStats(0, 0, 0)
        // The LongRef is read when the task runs, so a total written after construction but before
        // run is the one reported.
        val clientTimeCostTotal = totalTimecost.element
        val cpuInfoString = """{"log": "", "cpu": "$cpuInfo"}"""
        // Read when the task runs, not when it is built.
        val reportType = TypedTraceProcessor.reportType
        val keyboardType = keyboardType
        processor.reportMemoryEvent(
            MemoryEvent(
                type = reportType,
                memTotal = memTotal,
                memFree = memFree,
                currentTime = currentTime,
                packageName = packageName,
                stackTraceInfo = stackTraceInfo,
                clientTimeCostTotal = clientTimeCostTotal,
                clientTimeCostDetail = clientTimeCostDetail,
                clientExtra = cpuInfoString,
                nativeInfo = nativeInfo,
                keyboardType = keyboardType
            ), eventTime
        )
        BehaviorTraceProcessor.reportBehavior(
            BehaviorEvent(
                type = reportType,
                keyboardType = keyboardType,
                memTotal = memTotal,
                memFree = memFree,
                cpuTime = cpuInfo.cpuTime,
                timecostInfo =  TimecostInfo.create(
                    clientTime = clientTimeCostTotal,
                    engineTime = BehaviorTraceProcessor.parseTimecost(nativeInfo.curNativeTimecostTotal)
                ),
                isClient = true
            )
        )
    }
}
