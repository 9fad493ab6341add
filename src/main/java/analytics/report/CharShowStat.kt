/*
 * Reports show counts: collect sends params[0] and params[1] as char_type and char_num with
 * showNum as show_num, and restore and save keep showNum in a Bundle under "show_num".
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 联想词统计上报
 */
class CharShowStat : GatherItem("10012") {

    var showNum: Int = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        // Null params end collect at once; a list shorter than two also reports nothing.
        val params = params ?: return
        if (params.size >= 2) {
            map["char_type"] = params[0]
            map["char_num"] = params[1]
            map["show_num"] = showNum.toString()

            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                map,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("show_num", showNum)
    }
}
