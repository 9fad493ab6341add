/*
 * Reports event 10249 with a saved counter plus a type and cloud version taken from the first two
 * params; the counter survives through the Bundle key "cnt".
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 详细云词版本信息
 */
class CloudVersionExtStats : GatherItem("10249") {
    var count = 0
    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun collect() {
        HashMap<String, String>().also {
            it["cnt"] = "$count"
            val params = this.params
            // The return leaves collect itself, so with fewer than two params nothing is reported.
            if (params == null || params.size < 2) {
                return
            }
            it["type"] = params[0]
            it["cloud_ver"] = params[1]
            AnalysisReporter.TrackerHolder.get().report(eventId, it)
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnt", count)
    }
}
