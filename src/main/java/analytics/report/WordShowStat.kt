/*
 * Reports show counts per word, keyed by seven values from WordReportTask. restore and save keep
 * showNum in a Bundle under "show_num", and collect sends the seven params with it.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 联想词统计上报
 */
class WordShowStat : GatherItem(
    "10009"
) {

    var showNum: Int = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        // Null params stop collect; with fewer than seven nothing is reported.
        val params = params ?: return
        if (params.size >= 7) {
            // Attribute names follow param positions 0 to 6, so the caller's order must match.
            map["rpt_wds"] = params[0]
            map["type"] = params[1]
            map["cloud_source"] = params[2]
            map["word_source"] = params[3]
            map["word_type"] = params[4]
            map["cloud_ver"] = params[5]
            map["word_conf"] = params[6]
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
