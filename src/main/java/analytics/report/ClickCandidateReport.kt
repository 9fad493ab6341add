/*
 * Persists one click counter under "click_num" and reports it with three tags that the caller
 * passes in through params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ClickCandidateReport:GatherItem("10163") {

    var clickNum = 0

    override fun restore(bundle: Bundle) {
        clickNum = bundle.getInt("click_num",0)
    }

    override fun collect() {
        // Nothing is reported when params is null or holds fewer than three entries; entries past
        // the third are ignored.
        params?.let {
            if(it.size >= 3){
                val map = HashMap<String,String>()
                map["ca_type"] = it[0]
                map["fe_type"] = it[1]
                map["trigger"] = it[2]
                map["click_num"] = clickNum.toString()

                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("click_num",clickNum)
    }
}
