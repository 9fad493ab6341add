/*
 * Reports event 10250 with a saved count and three params giving type, cloud version and
 * recommendation source; the count persists under the Bundle key "cnt".
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 本地词和云词占比
 */
class RecSourceCountStats : GatherItem("10250") {
    var count = 0
    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun collect() {
        HashMap<String, String>().also {
            it["cnt"] = "$count"
            val params = this.params
            // Fewer than three params, or none, returns from collect before any report.
            if (params == null || params.size < 3) {
                return
            }
            it["type"] = params[0]
            it["cloud_ver"] = params[1]
            it["rec_source"] = params[2]
            AnalysisReporter.TrackerHolder.get().report(eventId, it)
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnt", count)
    }
}
