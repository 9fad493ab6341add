/*
 * Reports input length against word length for a pre_source. restore and save keep inputLen and
 * wdLen in a Bundle under "input_len" and "wd_len", and collect sends both with params[0] as
 * pre_source.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 联想词统计上报
 */
class InputLengthStat internal constructor() : GatherItem("10110") {

    var inputLen = 0
    var wdLen = 0

    override fun restore(bundle: Bundle) {
        inputLen = bundle.getInt("input_len", 0)
        wdLen = bundle.getInt("wd_len", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // Null or empty params send nothing; only the first param is read.
        if (params != null && params.size >= 1) {
            map["pre_source"] = params[0]
            map["wd_len"] = wdLen.toString()
            map["input_len"] = inputLen.toString()
            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                map,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("input_len", inputLen)
        bundle.putInt("wd_len", wdLen)
    }
}
