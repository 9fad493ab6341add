/*
 * Reports first-word, first-line, first-page, all-word and input counters for event 10104; unlike
 * most reports here, collect reads no params and always sends, and save and restore use the same
 * five keys as the map.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class FirstWordReport : GatherItem("10104") {
    var firstWd = 0
    var firstLine = 0
    var firstPage = 0
    var allWd = 0
    var input = 0

    override fun collect() {
        val map = HashMap<String, String>()
        // Each counter is sent as its decimal string, which is "0" when the counter was never
        // incremented or was missing from a restored Bundle.
        map["first_wd"] = firstWd.toString()
        map["first_line"] = firstLine.toString()
        map["first_page"] = firstPage.toString()
        map["all_wd"] = allWd.toString()
        map["input"] = input.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        firstWd = bundle.getInt("first_wd", 0)
        firstLine = bundle.getInt("first_line", 0)
        firstPage = bundle.getInt("first_page", 0)
        allWd = bundle.getInt("all_wd", 0)
        input = bundle.getInt("input", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("first_wd", firstWd)
        bundle.putInt("first_line", firstLine)
        bundle.putInt("first_page", firstPage)
        bundle.putInt("all_wd", allWd)
        bundle.putInt("input", input)
    }
}
