/*
 * Reports ad size through AnalysisReporter: collect sends the first three params as mode,
 * ad_height and ad_width, while restore and save keep count in a Bundle under "cnt" so the two
 * stay in step.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class AdSizeStat : GatherItem("10254") {

    var count = 0

    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun collect() {

        val eventAttribute = HashMap<String, String>()

        val params = params
        // With null params or fewer than three nothing is reported, and params beyond the third
        // are ignored.
        if (params != null && params.size >= 3) {

            eventAttribute["mode"] = params[0]
            eventAttribute["ad_height"] = params[1]
            eventAttribute["ad_width"] = params[2]

            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                eventAttribute,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnt", count)
    }
}
