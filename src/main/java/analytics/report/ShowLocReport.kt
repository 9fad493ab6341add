/*
 * Persists one show counter under "show_num" and reports it with a type and a location read from
 * params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ShowLocReport:GatherItem("10166"){

    var showNum = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {
        params?.let {

            // With null or fewer than two params nothing is reported; entries past the second are
            // ignored.
            if(it.size >= 2){
                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["loc"] = it[1]
                map["show_num"] = showNum.toString()
                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("show_num",showNum)
    }
}
