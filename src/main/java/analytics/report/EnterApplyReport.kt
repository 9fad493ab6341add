/*
 * Reports enter and apply button counts for event 10227 as two separate records and needs no
 * params; save and restore store the counts under keys prefixed with the event id.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class EnterApplyReport : GatherItem("10227") {
    var enterCnt = 0
    var applyCnt = 0

    override fun collect() {
        val enterMap = HashMap<String, String>()
        enterMap.put("bt_name", "1")
        enterMap.put("cnt", enterCnt.toString())
        val applyMap = HashMap<String, String>()
        applyMap.put("bt_name", "2")
        applyMap.put("cnt", applyCnt.toString())
        // Both records go out on every collect, even when a count is zero, and they differ only in
        // bt_name "1" or "2".
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, enterMap, 4)
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, applyMap, 4)
    }

    override fun restore(bundle: Bundle) {
        enterCnt = bundle.getInt("10227_enter_cnt", 0)
        applyCnt = bundle.getInt("10227_apply_cnt", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("10227_enter_cnt", enterCnt)
        bundle.putInt("10227_apply_cnt", applyCnt)
    }
}
