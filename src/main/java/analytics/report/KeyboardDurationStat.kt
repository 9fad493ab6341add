/*
 * Accumulates how often and how long a keyboard was used, per name and keyboardType. DurationTask
 * raises count and duration, and restore and save keep them in a Bundle under "count" and "dur".
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class KeyboardDurationStat : GatherItem(
    "10125"
) {

    var count: Int = 0
    var duration: Long = 0

    override fun restore(bundle: Bundle) {
        count = bundle.getInt("count", 0)
        // duration is a Long, so it is read with getLong to match putLong in save.
        duration = bundle.getLong("dur", 0L)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // params come in DurationTask's order, name then keyboardType; fewer than two sends
        // nothing.
        if (params != null && params.size >= 2) {
            map["name"] = params[0]
            map["keyboardType"] = params[1]
            map["count"] = count.toString()
            map["dur"] = duration.toString()

            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                map,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("count", count)
        bundle.putLong("dur", duration)
    }
}
