/*
 * Runnable that adds one to the RecommendStat count for a combination of type, cloud version,
 * recommend source, word length and loc.
 */
package analytics.report

import app.analytics.GatherItemManager

class CloudReportTask(
    private val type: String, private val cloudVersion: String,
    private val recommendSource: String, private val wordLen: String, private val loc: String
) : Runnable {

    override fun run() {
        val params = arrayOf(type, cloudVersion, recommendSource, wordLen, loc)
        // key and params hold the same five values in the order RecommendStat.collect reads them:
        // type, cloud_ver, rec_source, w_len, loc.
        val key = arrayOf(type, cloudVersion, recommendSource, wordLen, loc)
        val gatherItem = RecommendStat()
        GatherItemManager.fetch(gatherItem, *key)
        gatherItem.count++
        GatherItemManager.store(gatherItem, *params)
    }
}
