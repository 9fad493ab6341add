/*
 * Reports candidate-type statistics for event 10103 by combining five caller-supplied params with
 * an input counter; that counter is the only value save and restore keep in the Bundle.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class CdTypeReport : GatherItem("10103") {
    var input = 0

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // With fewer than five params nothing is sent; params[0..4] fill stat, cd_type, wd_len,
        // loc and gcd_type in that order.
        if (params == null || params.size < 5) {
            return
        }
        map["stat"] = params[0]
        map["cd_type"] = params[1]
        map["wd_len"] = params[2]
        map["loc"] = params[3]
        map["gcd_type"] = params[4]
        map["input"] = input.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        input = bundle.getInt("input", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("input", input)
    }
}
