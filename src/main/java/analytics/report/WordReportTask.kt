/*
 * Runnable that adds one to the WordShowStat show count for one combination of the seven word and
 * cloud values it is built with.
 */
package analytics.report

import app.analytics.GatherItemManager

class WordReportTask(private val rptWds: String, private val type: String, private val cloudSource: String, private val wordSource: String, private val wordType: String,
                     private val cloudVer: String, private val wordConf: String) : Runnable {

    override fun run() {
        val params = arrayOf(rptWds, type, cloudSource, wordSource, wordType, cloudVer, wordConf)

        // key and params list the seven values in the order WordShowStat.collect reads them, from
        // rpt_wds to word_conf.
        val key = arrayOf(rptWds, type, cloudSource, wordSource, wordType, cloudVer, wordConf)

        val gatherItem = WordShowStat()
        GatherItemManager.fetch(gatherItem, *key)
        gatherItem.showNum++
        GatherItemManager.store(gatherItem, *params)
    }
}
