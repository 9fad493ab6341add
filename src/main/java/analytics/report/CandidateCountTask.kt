/*
 * Runnable that adds to the impression and click counts of an ImpressionClickStat keyed by the
 * candidate's case class and preSource.
 */
package analytics.report

import app.analytics.GatherItemManager

class CandidateCountTask(val candidate: String, val preSource: String, private val clickOrNot: Boolean, private val showOrNot: Boolean) : Runnable {

    override fun run() {
        val format = CandidateFormatStat.CaseClassifier.classify(candidate)
        val gatherItem = ImpressionClickStat()
        // The key is the case code ("1" to "4") from CaseClassifier plus preSource, and store gets
        // the same two values, which collect reads as format and pre_source.
        GatherItemManager.fetch(gatherItem, *arrayOf(format, preSource))
        if (clickOrNot) {
            gatherItem.clicks++
        }
        if (showOrNot) {
            gatherItem.impressions++
        }
        GatherItemManager.store(gatherItem, *arrayOf(format, preSource))
    }
}
