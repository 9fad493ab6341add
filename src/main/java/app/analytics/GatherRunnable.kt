/*
 * Runs one analytics update chosen by type: 0 sends an event named by arg2 with arg1 masked as
 * "ai_results", while 1, 2 and any other type load a counter item keyed by [arg1, arg2], add one
 * to a field and store it back.
 */
package app.analytics

import analytics.report.*
import com.vivo.ai.ime.analysis.AnalysisReporter
import privacy.mask.DataMasker

class GatherRunnable(private var arg1: String?, private var arg2: String, private var type:Int):Runnable{


    override fun run() {
        when (type) {
            // Every branch needs a non-null arg1; the !! throws otherwise.
            1 -> {
                val manager = GatherItemManager.instance
                val item = RequestReport()
                item.let {
                    // Fetch and store use the same params, so the increment adds to the count
                    // loaded for the current day.
                    manager.fetch(it, arrayOf(arg1!!, arg2))
                    it.impre++
                    manager.store(it, arrayOf(arg1!!, arg2))
                }
            }
            2 -> {
                val manager = GatherItemManager.instance
                val item = ShowLocReport()
                item.let {
                    manager.fetch(it, arrayOf(arg1!!, arg2))
                    it.showNum++
                    manager.store(it, arrayOf(arg1!!, arg2))
                }
            }
            0 -> {
                AnalysisReporter.reportEvent(AnalysisReporter.TrackerHolder.getInstance(), arg2, mapOf<String, String>("ai_results" to DataMasker.maskSensitive(arg1!!)), 4)
            }
            else -> {
                val manager = GatherItemManager.instance
                val item = CloudVersionExtStats()
                item.let {
                    manager.fetch(it, arrayOf(arg1!!, arg2))
                    it.count++
                    manager.store(it, arrayOf(arg1!!, arg2))
                }
            }
        }
    }
}
