/*
 * Tracks one user action as a chain of states driven by performance events, and logs and reports
 * the measured timings. onTrace takes the object's lock and looks up the current state in
 * getStateChain(). The expected event moves it to nextState and stamps times into stateTimes, and
 * any other event moves it to failedState without touching times. Subclasses supply the initial
 * state and the state list, and override getStateChain because the default map is empty.
 * scheduleStackCapture sets up the idle scheduler to store a main-thread stack and a CPU sample
 * per token, which report tasks read back. reportMemoryEvent also stamps lastEventTime for
 * isTimeout.
 */
package com.vivo.ai.ime.performance

import android.os.Looper
import android.os.SystemClock
import com.vivo.ai.ime.module.api.performance.BehaviorEvent
import com.vivo.ai.ime.module.api.performance.CostStats
import com.vivo.ai.ime.module.api.performance.BehaviorTrace
import com.vivo.ai.ime.module.api.performance.PerformanceListener
import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent
import com.vivo.ai.ime.module.api.performance.TraceEventHolder
import com.vivo.ai.ime.vcodeless.PluginAgent
import cpu.CpuSampler
import cpu.CpuStats
import java.util.concurrent.ConcurrentHashMap
import app.util2.LogUtil2

abstract class BehaviorTraceProcessor : PerformanceListener{

    abstract fun createInitialState() : State

    /**
     * Empty, so unless getStateChain is overridden resolveState returns null and onTrace never
     * changes state.
     */
    private val stateChain: Map<State, SimpleChainStateTransform> = emptyMap()

    var currentState: State = createInitialState()

    /**
     * duration() is end minus start, for example start 1000 and end 1250 give 250. It is 0 while
     * both are unset.
     */
    data class StateTimeRecord(var start: Long = 0, var end: Long = 0){
        fun duration(): Long {
            return end - start
        }
    }

    /**
     * Its keys are fixed here from getStates(), in their order, and recordTransition only updates
     * records that already exist.
     */
    val stateTimes = LinkedHashMap<State, StateTimeRecord>()

    val idleScheduler = IdleTaskScheduler()
    /**
     * Both maps are keyed by action token. Report tasks read them, and scheduleStackCapture clears
     * them.
     */
    val stackTraces = ConcurrentHashMap<String, String>()
    val engineTimecosts  = ConcurrentHashMap<String, CpuStats>()

    init {
        for (state in getStates()) {
            stateTimes[state] = StateTimeRecord().apply {
                start = 0L
                end = 0L
            }
        }
    }

    var currentToken = ""

    companion object {

        /**
         * Sends the cost event and its time through PluginAgent under id "10207", then logs the
         * type and the three time totals.
         */
        fun reportFallback(event: CostStats, eventTime: Long) {
            PluginAgent.aop("BehaviorTraceEventProcessor", "10207", null, TraceEventHolder, arrayOf<Any?>(event, eventTime))
            StringBuilder().apply {
                append("report: event ")
                append(event.type.name)
                append(", clientTimeCostTotal ")
                append(event.clientTimeCostTotal)
                append(", curNativeTimeCostTotal ")
                append(event.curNativeTimeCostTotal)
                append(", lastNativeTimeCostTotal ")
                append(event.lastNativeTimeCostTotal)
            }.toString().let { LogUtil2.logInfo("BehaviorTraceEventProcessor", it) }
        }

        /**
         * Any text that is not a plain integer becomes 0, for example "12" gives 12 while "12ms"
         * or "" give 0.
         */
        fun parseTimecost(timecostString: String): Long {
            return try {
                timecostString.toLong()
            } catch (e: Exception) {
                0L
            }
        }

        fun reportBehavior(event: BehaviorEvent) {
            PluginAgent.aop("BehaviorTraceEventProcessor", "10231", null, TraceEventHolder, arrayOf<Any?>(event))
        }

    }

    /**
     * Starts at minus five minutes, so isTimeout is true at any positive time before the first
     * memory report: 1000 - (-300000) = 301000 > 300000.
     */
    @Volatile
    var lastEventTime = -300 * 1000L

    fun isTimeout(currentTime: Long): Boolean {
        // True only when more than five minutes have passed: last 10000 and now 310001 give true,
        // while now 310000 gives false.
        return currentTime - lastEventTime > 5 * 60 * 1000L
    }

    // Captures the main thread's stack for the current token once the idle scheduler fires.
    fun scheduleStackCapture(delay: Long) {
        // A zero or negative delay falls back to TimeoutChecker.timeoutMillis, which is 150 or 200
        // ms.
        val captureDelay = if (delay <= 0L) TimeoutChecker.timeoutMillis else delay
        val captureTask: () -> Unit = {
            val token = synchronized(this) {
                currentToken
            }
            if (stackTraces.size > 3) {
                stackTraces.clear()
                engineTimecosts.clear()
            }
            val stackBuilder = StringBuilder()
            var count = 1
            Looper.getMainLooper().thread.stackTrace.forEach {
                // Only the first ten frames are appended, because return@forEach skips the rest
                // without stopping the loop.
                if (count++ > 10) {
                    return@forEach
                }
                stackBuilder.append("$it\n")
            }
            stackTraces[token] = stackBuilder.toString()
            CpuSampler.instance.sample()?.let {
                engineTimecosts[token] = it
            }
        }
        synchronized(idleScheduler) {
            // A request is set up only while the scheduler is idle; otherwise it is dropped. A 200
            // ms delay becomes a delayMillis of 190.
            if (idleScheduler.status == IdleTaskScheduler.Status.IDLE) {
                idleScheduler.delayMillis = captureDelay - 10
                idleScheduler.task = captureTask
            }
        }
    }

    /**
     * Returns null when the current state has no transform. Otherwise it records the transition
     * before returning the next or failed state.
     */
    fun resolveState(trace: PerformanceEvent, currentState: State, stateTransform: Map<out State, SimpleChainStateTransform>, currentTime: Long) : State? {
        stateTransform[currentState]?.let {
            val validAction = trace == it.validAction
            val state = if (validAction) it.nextState else it.failedState
            recordTransition(currentState, state, validAction, currentTime)
            return state
        }
        return null
    }

    open fun getStateChain(): Map<State, SimpleChainStateTransform> {
        return stateChain
    }

    /**
     * A valid action ends the old state and starts the new one at the same instant. A failed
     * action records no times.
     */
    open fun recordTransition(currentState: State, state: State, actionValid: Boolean, currentTime: Long) {
        if (actionValid) {
            stateTimes[currentState]?.let {
                it.end = currentTime
            }
            stateTimes[state]?.let {
                it.start = currentTime
            }
        }
    }

    override fun onTrace(trace: PerformanceEvent, info: String) {
        // The lock makes the read of currentState, the transition and the write one step against
        // other onTrace calls.
        synchronized(this) {
            val currentTime = SystemClock.uptimeMillis()
            val state = resolveState(trace, currentState, getStateChain(), currentTime)
            if (state != null) {
                currentState = state
            }
        }
    }

    /**
     * One row of the chain: the event that counts as progress from a state, and the states reached
     * on that event and on any other.
     */
    data class SimpleChainStateTransform(
        val validAction: PerformanceEvent, val nextState: State, val failedState: State
    )

    fun reportMemoryEvent(event: BehaviorTrace, eventTime: Long) {
        /**
         * Set before reporting, so isTimeout counts its five minutes from this event's time.
         */
        lastEventTime = eventTime
        PluginAgent.aop("BehaviorTraceEventProcessor", "10207", null, TraceEventHolder, arrayOf<Any?>(event, eventTime))
        StringBuilder().apply {
            append("report: event ")
            append(event.type.name)
            append(", memTotal ")
            append(event.memTotal)
            append(", memFree ")
            append(event.memFree)
            append(", keyboardType ")
            append(event.keyboardType)
            append(", currentTime ")
            append(event.currentTime)
            append(", packageName ")
            append(event.packageName)
            append(", stackTraceInfo ")
            append(event.stackTraceInfo)
            append(", clientTimeCostTotal ")
            append(event.clientTimeCostTotal)
            append(", clientTimeCostDetail ")
            append(event.clientTimeCostDetail)
            append(", clientExtra ")
            append(event.clientExtra)
        }.toString().let { LogUtil2.logInfo("BehaviorTraceEventProcessor", it) }

        /**
         * The engine fields are logged as a second line after the client fields.
         */
        val nativeInfo = event.nativeInfo
        StringBuilder().apply {
            append("report: engineInfo [curQuery ")
            append(nativeInfo.curQuery)
            append(", curNativeTimecostDetail ")
            append(nativeInfo.curNativeTimecostDetail)
            append(", curNativeTimecostTotal ")
            append(nativeInfo.curNativeTimecostTotal)
            append(", curNativeExtra ")
            append(nativeInfo.curNativeExtra)
            append(", lastNativeTimecostDetail ")
            append(nativeInfo.lastNativeTimecostDetail)
            append(", lastNativeTimecostTotal ")
            append(nativeInfo.lastNativeTimecostTotal)
            append(", lastNativeExtra ")
            append(nativeInfo.lastNativeExtra)
            append(", ")
            append("]")
        }.toString().let { LogUtil2.logInfo("BehaviorTraceEventProcessor", it) }
    }

    /**
     * Called from the base init to preallocate one StateTimeRecord per state.
     */
    abstract fun getStates(): Array<State>

    interface State
}
