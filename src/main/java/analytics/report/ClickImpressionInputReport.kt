/*
 * Reports click, impression and input counters for event 10099, tagged with the first param as
 * type; save and restore keep the three counters in a Bundle under the same keys the report map
 * uses.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ClickImpressionInputReport : GatherItem("10099") {
    var impre = 0
    var click = 0
    var input = 0

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // A null or empty params array skips the report, because params[0] supplies the type; any
        // further params are ignored.
        if (params == null) {
            return
        }
        if (params.size == 0) {
            return
        }
        map["click"] = click.toString()
        map["impre"] = impre.toString()
        map["input"] = input.toString()
        map["type"] = params[0]
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        click = bundle.getInt("click", 0)
        impre = bundle.getInt("impre", 0)
        input = bundle.getInt("input", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("click", click)
        bundle.putInt("impre", impre)
        bundle.putInt("input", input)
    }
}
