/*
 * Reports one counter for event 10102 under the stat given by params[0]; the Bundle key "cnt"
 * matches the report key, and a null or empty params array sends nothing.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class CountReport : GatherItem("10102") {
    var count = 0

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        if (params == null || params.size < 1) {
            return
        }
        map["stat"] = params[0]
        map["cnt"] = count.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnt", count)
    }
}
