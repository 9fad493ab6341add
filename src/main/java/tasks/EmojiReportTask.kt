package tasks

import analytics.report.ClickCandidateReport
import app.analytics.GatherItemManager

/**
 * Counts a click on an emoji or emoticon candidate in ClickCandidateReport, keyed by its place
 * (ca_type), its kind (fe_type) and its companion word (trigger).
 */
class EmojiReportTask(private val caType: String, private val feType: String, private val trigger: String, private val type: Int) : Runnable {

    override fun run() {
        val manager = GatherItemManager.instance
        val item = ClickCandidateReport()
        manager.fetch(item, caType, feType, trigger)
        item.clickNum++
        manager.store(item, caType, feType, trigger)
    }
}
