/*
 * Persists a length counter and an input counter under "len" and "input" and reports them
 * alongside two params values.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class InputLengthReport:GatherItem("10090") {

    var length = 0
    var inputCount = 0

    override fun restore(bundle: Bundle) {
        length = bundle.getInt("len",0)
        inputCount = bundle.getInt("input",0)
    }

    override fun collect() {
        params?.let {
            // Only two params are required: [0] becomes "type" and [1] becomes "wd_len", passed
            // through as text rather than counted. Null or shorter params sends nothing.
            if(it.size >= 2){
                val map = HashMap<String,String>()
                map["type"] =it[0]
                map["wd_len"] = it[1]
                map["len"] = length.toString()
                map["input"] = inputCount.toString()

                AnalysisReporter.get().report(eventId,map)
            }

        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("len",length)
        bundle.putInt("input",inputCount)
    }
}
