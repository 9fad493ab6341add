/*
 * Reports a count per app package: restore and save keep counts in a Bundle under "cnts", and
 * collect sends params[0] as pkg together with counts.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
* 应用包名统计
* id:10158
* */

class PackageCountStat : GatherItem(
    "10158",
) {

    var counts: Int = 0

    override fun restore(bundle: Bundle) {
        counts = bundle.getInt("cnts", 0)
    }

    override fun collect() {
        val attribute: MutableMap<String, String> = HashMap()
        val params = params
        // Null or empty params send nothing, since there is no package name to report.
        if (params != null && params.isNotEmpty()) {
            attribute["pkg"] = params[0]
            attribute["cnts"] = counts.toString()
            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                attribute,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnts", counts)
    }
}
