/*
 * Holds expand, pyf, mf and input counters for event 10101, sent with params[0] as type.
 * DeferredTask sums these same four fields when merging one ExpandReport into a stored one, so a
 * counter added here is not merged unless DeferredTask adds it too.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ExpandReport : GatherItem("10101") {
    var expand: Int = 0
    var pyf: Int = 0
    var mf: Int = 0
    var input: Int = 0

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // A null or empty params array sends nothing.
        if (params == null || params.size < 1) {
            return
        }
        map["type"] = params[0]
        map["expand"] = expand.toString()
        map["pyf"] = pyf.toString()
        map["mf"] = mf.toString()
        map["input"] = input.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        expand = bundle.getInt("expand", 0)
        pyf = bundle.getInt("pyf", 0)
        mf = bundle.getInt("mf", 0)
        input = bundle.getInt("input", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("expand", expand)
        bundle.putInt("pyf", pyf)
        bundle.putInt("mf", mf)
        bundle.putInt("input", input)
    }
}
