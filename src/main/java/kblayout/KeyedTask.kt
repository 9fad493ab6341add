package kblayout

import analytics.report.CandidateLayoutReport
import app.analytics.GatherItemManager

/**
 * Counts a keyboard layout choice in CandidateLayoutReport (kind 1, the only kind posted): value 1
 * is the default layout, 2 the classic one; other values store the record unchanged.
 */
class KeyedTask(private val value: Int, private val kind: Int) : Runnable {

    override fun run() {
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
