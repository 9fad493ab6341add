package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ButtonNumStat : GatherItem(
    "10282"
) {

    var num: Int = 0

    override fun restore(bundle: Bundle) {
        num = bundle.getInt("num", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // params arrive in NumStatCountTask's order (type, num, version) and go out as bt_name, loc
        // and type. With fewer than three nothing is reported.
        if (params != null && params.size >= 3) {
            map["bt_name"] = params[0]
            map["loc"] = params[1]
            map["num"] = num.toString()
            map["type"] = params[2]

            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                map,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("num", num)
    }
}
