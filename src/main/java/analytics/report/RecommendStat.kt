/*
 * Counts recommendations per type, cloud version, source, word length and loc. CloudReportTask
 * raises count, restore and save keep it in a Bundle under "cnt", and collect sends it with the
 * five params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class RecommendStat : GatherItem("10251") {

    var count = 0

    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun collect() {

        val eventAttribute = HashMap<String, String>()

        // cnt goes into the map first, but nothing is sent unless all five params are present.
        eventAttribute["cnt"] = count.toString()

        val params = params
        if (params != null && params.size >= 5) {

            eventAttribute["type"] = params[0]
            eventAttribute["cloud_ver"] = params[1]
            eventAttribute["rec_source"] = params[2]
            eventAttribute["w_len"] = params[3]
            eventAttribute["loc"] = params[4]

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
