/*
 * Holds impression and click counts for one format and pre_source pair. CandidateCountTask passes
 * it through GatherItemManager and raises the counts, restore and save keep them in a Bundle under
 * "impre" and "click", and collect reports both with the two params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ImpressionClickStat : GatherItem(
    "10111"
) {

    var impressions: Int = 0
    var clicks: Int = 0

    override fun restore(bundle: Bundle) {
        impressions = bundle.getInt("impre", 0)
        clicks = bundle.getInt("click", 0)
    }

    override fun collect() {
        val attribute: MutableMap<String, String> = HashMap()
        val params = params
        // Needs format and pre_source in params; otherwise nothing is sent.
        if (params != null && params.size >= 2) {
            attribute["format"] = params[0]
            attribute["pre_source"] = params[1]
            attribute["impre"] = impressions.toString()
            attribute["click"] = clicks.toString()
            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                attribute,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("impre", impressions)
        bundle.putInt("click", clicks)
    }
}
