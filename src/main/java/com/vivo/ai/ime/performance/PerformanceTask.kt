package com.vivo.ai.ime.performance

/**
 * A performance measurement that runs for a while: RUNNING while it measures, IDLE otherwise. One
 * that is stopped while running is told so through [onInterrupted].
 */
class PerformanceTask {
    enum class State { IDLE, RUNNING }

    @Volatile
    var state = State.IDLE

    var onInterrupted: (() -> Unit)? = null
}
