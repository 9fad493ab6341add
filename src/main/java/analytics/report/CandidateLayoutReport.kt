/*
 * Gathers candidate-bar counters for event 10213: collect maps the four counters plus a layout
 * state read from MmkvStore to strings for AnalysisReporter, and save/restore round-trip the
 * counters through a Bundle, with missing keys restoring as 0.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.storage.MmkvStore
import com.vivo.ai.ime.analysis.AnalysisReporter

class CandidateLayoutReport : GatherItem("10213") {
    var selectCnt = 0
    var pageCnt = 0
    var layoutCntDefault = 0
    var layoutCntClassic = 0

    override fun collect() {
        val map = HashMap<String, String>()
        // Only a stored result of exactly 1 reports "1"; any other value reports "2".
        map["layout_state"] = if (MmkvStore.instance.mmkv.h(0, "inputmethodUiMode") == 1) "1" else "2"
        map["select_cnt"] = selectCnt.toString()
        map["page_cnt"] = pageCnt.toString()
        // Both layout counters share one field, so default 4 and classic 7 give "1:4|2:7".
        map["layout_cnt"] = "1:" + layoutCntDefault + "|2:" + layoutCntClassic
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        selectCnt = bundle.getInt("select_cnt", 0)
        pageCnt = bundle.getInt("page_cnt", 0)
        layoutCntDefault = bundle.getInt("layout_cnt_default", 0)
        layoutCntClassic = bundle.getInt("layout_cnt_classic", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("select_cnt", selectCnt)
        bundle.putInt("page_cnt", pageCnt)
        bundle.putInt("layout_cnt_default", layoutCntDefault)
        bundle.putInt("layout_cnt_classic", layoutCntClassic)
    }
}
