package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 联想词统计上报
 */
class ShowNumStat : GatherItem(
    "10007"
) {

    var showNum: Int = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // params are type, cloud issue and cloud version, as NumStatCountTask stores them for nType 0.
        // With fewer than three nothing is reported.
        if (params != null && params.size >= 3) {
            map["type"] = params[0]
            map["cloud_issue"] = params[1]
            map["show_num"] = showNum.toString()
            map["cloud_ver"] = params[2]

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
