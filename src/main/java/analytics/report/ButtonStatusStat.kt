/*
 * Reports button states: restore and save keep num in a Bundle under "num", and collect turns four
 * params plus num into the bt_name, loc, stat, num and type attributes sent through
 * AnalysisReporter.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ButtonStatusStat : GatherItem(
    "10283"
) {

    var num: Int = 0

    override fun restore(bundle: Bundle) {
        num = bundle.getInt("num", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // Needs at least four params; params[3] goes out as type, so the order the caller stores
        // them in decides each attribute.
        if (params != null && params.size >= 4) {
            map["bt_name"] = params[0]
            map["loc"] = params[1]
            map["stat"] = params[2]
            map["num"] = num.toString()
            map["type"] = params[3]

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
