/*
 * Persists a show counter under "show_num", which FeReportTaskRunnable's type 0 increments, and
 * reports it with three tags from params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ShowCandidateReport:GatherItem("10162") {

    var showNum = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {
        // Needs three params, mapped to ca_type, fe_type and trigger; otherwise nothing is sent.
        params?.let {
            if(it.size >= 3){

                val map = HashMap<String,String>()
                map["ca_type"] = it[0]
                map["fe_type"] = it[1]
                map["trigger"] = it[2]
                map["show_num"] = showNum.toString()

                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("show_num",showNum)
    }
}
