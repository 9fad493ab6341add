/*
 * Builds and sends the report for one candidate commit. It reads the stack and CPU sample stored
 * for actionToken and turns seven state time records into a duration string. It then waits on a
 * latch for a memory sample taken on PollExecutor. It sends a full memory event when
 * processor.isTimeout(eventTime) holds and a short fallback event otherwise, then sends a behavior
 * event either way.
 */
package com.vivo.ai.ime.performance

import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.module.api.performance.BehaviorEvent
import com.vivo.ai.ime.module.api.performance.CostStats as FallbackEvent
import com.vivo.ai.ime.module.api.performance.BehaviorTrace as MemoryEvent
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.module.api.performance.PerformanceEventType as ReportType
import com.vivo.ai.ime.module.api.performance.TimecostInfo
import cpu.CpuStats
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import app.threading.PollExecutor

class CommitReportTask(
    private val processor: CandidateViewCommitProcessor,
    private val actionToken: String,
    private val timecost: Long,
    private val clickCandidate: BehaviorTraceProcessor.StateTimeRecord,
    private val clickCandidateIdleUp: BehaviorTraceProcessor.StateTimeRecord,
    private val clickCandidateIdle: BehaviorTraceProcessor.StateTimeRecord,
    private val candidateCallEngine: BehaviorTraceProcessor.StateTimeRecord,
    private val candidateCallEngineIdle: BehaviorTraceProcessor.StateTimeRecord,
    private val candidateOnScreen: BehaviorTraceProcessor.StateTimeRecord,
    private val candidateOnScreenRefresh: BehaviorTraceProcessor.StateTimeRecord,
    private val eventTime: Long,
    private val keyboardType: Int
) : Runnable {
    override fun run() {
        // The count of 2 matches the two tasks handed to PollExecutor below, so await returns only
        // after both have run.
        val latch = CountDownLatch(2)
        // IntRef lets the background lambda write results that this thread reads after await; -1
        // stays only if the sample is never assigned.
        val memTotal = Ref.IntRef().apply { element = -1 }
        val memFree = Ref.IntRef().apply { element = -1 }
        // Nothing in this task fills this object, so the native fields report whatever it holds
        // after construction.
        val nativeInfo = NativeTimecostInfo()
        val currentTime = System.currentTimeMillis()

        val packageName = PerformanceConfig.instance.packageName
        // A capture that is missing or was cleared gives an empty stack and zero CPU stats.
        val stackTraceInfo = processor.stackTraces[actionToken] ?: ""
        val cpuInfo = processor.engineTimecosts[actionToken] ?: CpuStats(0, 0, 0)
        // Each duration is end minus start, so a state entered at 1000 and left at 1250 gives 250.
        val clickCandidateTime = clickCandidate.duration()
        val clickCandidateIdleUpTime = clickCandidateIdleUp.duration()
        val clickCandidateIdleTime = clickCandidateIdle.duration()
        val candidateCallEnginTime = candidateCallEngine.duration()
        val candidateCallEnginIdleTime = candidateCallEngineIdle.duration()
        val candidateOnScreenTime = candidateOnScreen.duration()
        val candidateOnScreenRefreshTime = candidateOnScreenRefresh.duration()
        // The values go into a single-quoted string such as "{'clickCandidate':
        // 250,...,'candidateOnScreenRefresh': 16 }", which is sent as the client time detail.
        val clientExtra = StringBuilder().apply {
            append("{")
            append("'clickCandidate': ")
            append(clickCandidateTime)
            append(",'clickCandidateIdleUp': ")
            append(clickCandidateIdleUpTime)
            append(",'clickCandidateIdle': ")
            append(clickCandidateIdleTime)
            append(",'candidateCallEngin': ")
            append(candidateCallEnginTime)
            append(",'candidateCallEnginIdle': ")
            append(candidateCallEnginIdleTime)
            append(",'candidateOnScreen': ")
            append(candidateOnScreenTime)
            append(",'candidateOnScreenRefresh': ")
            append(candidateOnScreenRefreshTime)
            append(" }")
        }.toString()
        val cpuInfoString = """{"log": "", "cpu": "$cpuInfo"}"""

        // Each background task counts the latch down once when it is done.
        PollExecutor.execute {
            // The countdown comes after both fields are written, so the values read after await
            // are the sampled ones.
            val (total, free) = PerformanceMonitor.instance.sampleMemory()
            memTotal.element = total
            memFree.element = free
            latch.countDown()
        }
        PollExecutor.execute { latch.countDown() }

        latch.await()

        // A full report goes out when more than five minutes have passed since the last one, for
        // example last 0 and eventTime 300001. Because reportMemoryEvent resets lastEventTime,
        // commits in the next five minutes get fallbacks.
        if (processor.isTimeout(eventTime)) {
            processor.reportMemoryEvent(
                MemoryEvent(
                    type = ReportType.COMMIT,
                    memTotal = memTotal.element,
                    memFree = memFree.element,
                    currentTime = currentTime,
                    packageName = packageName,
                    stackTraceInfo = stackTraceInfo,
                    clientTimeCostTotal = timecost,
                    clientTimeCostDetail = clientExtra,
                    clientExtra = cpuInfoString,
                    nativeInfo = nativeInfo,
                    keyboardType = keyboardType
                ),
                eventTime
            )
        } else {
            BehaviorTraceProcessor.reportFallback(
                FallbackEvent(
                    ReportType.COMMIT, timecost, nativeInfo.curNativeTimecostTotal,
                    nativeInfo.lastNativeTimecostTotal
                ), eventTime
            )
        }
        // Sent in both branches; an engine total that is not a plain integer is reported as 0.
        BehaviorTraceProcessor.reportBehavior(
            BehaviorEvent(
                type = ReportType.COMMIT,
                keyboardType = keyboardType,
                memTotal = memTotal.element,
                memFree = memFree.element,
                cpuTime = cpuInfo.cpuTime,
                timecostInfo =  TimecostInfo.create(
                    clientTime = timecost,
                    engineTime = BehaviorTraceProcessor.parseTimecost(nativeInfo.curNativeTimecostTotal)
                ),
                isClient = true
            )
        )
    }
}
