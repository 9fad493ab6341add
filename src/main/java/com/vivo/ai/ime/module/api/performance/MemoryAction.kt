package com.vivo.ai.ime.module.api.performance

import app.util2.LogUtil2
import com.vivo.ai.ime.vcodeless.PluginAgent

/** Reports a memory reading taken at a trim level as event 10206 of "MemoryMonitor". */
open class MemoryAction(val monitor: PerformanceMonitor, val level: Int, val snapshot: MemorySnapshot) : Runnable {
    override fun run() {
        LogUtil2.logInfo("MemoryMonitor", "report level=$level $snapshot")
        PluginAgent.aop("MemoryMonitor", "10206", null, monitor, arrayOf<Any>(snapshot))
    }
}

/** The same report, sent when a low-RAM device falls under its lower threshold. */
class LowMemoryAction(monitor: PerformanceMonitor, level: Int, snapshot: MemorySnapshot) : MemoryAction(monitor, level, snapshot)
