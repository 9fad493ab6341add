package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class EnterApplyReport : GatherItem("10227") {
    var enterCnt = 0
    var applyCnt = 0

    /**
     * Sends two events under the same id: bt_name "1" carries the enter count and bt_name "2" the
     * apply count.
     */
    override fun collect() {
        val hashMap2 = HashMap<String, String>()
        hashMap2.put("bt_name", "1")
        hashMap2.put("cnt", enterCnt.toString())
        val hashMap3 = HashMap<String, String>()
        hashMap3.put("bt_name", "2")
        hashMap3.put("cnt", applyCnt.toString())
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, hashMap2, 4)
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, hashMap3, 4)
    }

    override fun restore(bundle: Bundle) {
        // The bundle keys carry the event id as a prefix, unlike the other reports. restore and
        // save must use the same prefixed names.
        enterCnt = bundle.getInt("10227_enter_cnt", 0)
        applyCnt = bundle.getInt("10227_apply_cnt", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("10227_enter_cnt", enterCnt)
        bundle.putInt("10227_apply_cnt", applyCnt)
    }
}
