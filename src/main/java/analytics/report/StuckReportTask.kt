/*
 * Runnable that fetches a StuckReport through GatherItemManager for seven strings, adds one to its
 * count and stores it back with the same strings. The strings are in the order StuckReport.collect
 * reads params: event_type, type, mem_tt, mem_ava, cpu_usage, is_stuck and reason.
 */
package analytics.report

import app.analytics.GatherItemManager

class StuckReportTask(
    val eventType: String,
    val type: String,
    val memTt: String,
    val memAva: String,
    val cpuUsage: String,
    val isStuck: String,
    val reason: String
) : Runnable {
    override fun run() {
        val report = StuckReport()
        val manager = GatherItemManager.instance
        manager.fetch(
            report,
            arrayOf<String>(
                eventType,
                type,
                memTt,
                memAva,
                cpuUsage,
                isStuck,
                reason
            )
        )
        // If fetch leaves count at 4, the stored count is 5.
        ++report.count
        manager.store(
            report,
            arrayOf<String>(
                eventType,
                type,
                memTt,
                memAva,
                cpuUsage,
                isStuck,
                reason
            )
        )
    }
}
