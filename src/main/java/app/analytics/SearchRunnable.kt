/*
 * Runs one analytics update chosen by type: 0 sends an event named by arg2 with arg1 masked as
 * "phrase_title"; 1 counts a CharShowStat show, 2 a RequestReport issue, and any other type a
 * RequestReport input, each keyed by [arg1, arg2].
 */
package app.analytics

import analytics.report.*
import com.vivo.ai.ime.analysis.AnalysisReporter
import privacy.mask.DataMasker

class SearchRunnable(private var arg1: String?, private var arg2: String?,private var type:Int):Runnable{

    override fun run() {
        when (type) {
            // Both args must be non-null in every branch, as each use is asserted with !!.
            1 -> {
                val manager = GatherItemManager.instance
                val item = CharShowStat()
                item.let {
                    manager.fetch(it, arrayOf(arg1!!, arg2!!))
                    it.showNum++
                    manager.store(it, arrayOf(arg1!!, arg2!!))
                }
            }
            0 -> {
                AnalysisReporter.reportEvent(AnalysisReporter.TrackerHolder.getInstance(), arg2!!, mapOf<String, String>("phrase_title" to DataMasker.maskSensitive(arg1!!)), 4)
            }
            2 -> {
                val manager = GatherItemManager.instance
                // Type 2 and the other types use the same RequestReport key for equal args, so
                // their counters share one stored Bundle.
                val item = RequestReport()
                item.let {
                    manager.fetch(it, arrayOf(arg1!!, arg2!!))
                    it.issue++
                    manager.store(it, arrayOf(arg1!!, arg2!!))
                }
            }
            else -> {
                val manager = GatherItemManager.instance
                val item = RequestReport()
                item.let {
                    manager.fetch(it, arrayOf(arg1!!, arg2!!))
                    it.input++
                    manager.store(it, arrayOf(arg1!!, arg2!!))
                }
            }
        }
    }
}
