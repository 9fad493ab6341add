package kblayout

import analytics.report.CandidateLayoutReport
import analytics.report.OpOptionStats
import app.analytics.GatherItemManager

/**
 * Counts a keyboard layout choice in CandidateLayoutReport (kind 1): value 1 is the default layout,
 * 2 the classic one; other values store the record unchanged. Kind 0 counts an option switched on
 * (value 1) or off (any other value) in OpOptionStats.
 */
class KeyedTask(private val value: Int, private val kind: Int) : Runnable {

    override fun run() {
        if (kind == 0) {
            val stats = OpOptionStats()
            GatherItemManager.instance.fetch(stats, null)
            if (value == 1) stats.openCount++ else stats.closeCount++
            GatherItemManager.instance.store(stats, null)
        }
        if (kind != 1) return
        val manager = GatherItemManager.instance
        val report = CandidateLayoutReport()
        manager.fetch(report, null)
        when (value) {
            1 -> report.layoutCntDefault++
            2 -> report.layoutCntClassic++
        }
        manager.store(report, null)
    }
}
