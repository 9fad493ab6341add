/*
 * Persists two counters under "rpt_num" and "wd_num" and reports them with a single type read from
 * params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class RptWordReport:GatherItem("10092") {

    var rptNum = 0
    var wordNum = 0

    override fun restore(bundle: Bundle) {
        rptNum = bundle.getInt("rpt_num",0)
        wordNum = bundle.getInt("wd_num",0)
    }

    override fun collect() {
        params?.let {
            // Any non-empty params is enough, since only [0] is read; null or empty params sends
            // nothing.
            if(it.size != 0){
                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["rpt_num"] = rptNum.toString()
                map["wd_num"] = wordNum.toString()

                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("rpt_num",rptNum)
        bundle.putInt("wd_num",wordNum)
    }
}
