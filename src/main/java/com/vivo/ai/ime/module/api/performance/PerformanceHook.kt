package com.vivo.ai.ime.module.api.performance

import com.vivo.ai.ime.performance.PerformanceSink

/** Where the keyboard's life-cycle steps go besides the monitor's own log: the sink that the application sets. */
object PerformanceHook {
    @JvmStatic
    var sink: PerformanceSink? = null

    @JvmStatic
    val instance: PerformanceMonitor.PerformanceListener?
        get() = sink
}
