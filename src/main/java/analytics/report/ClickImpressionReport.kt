/*
 * Holds a click counter and an impression counter, persisted under "click" and "impre", and
 * reports them with three params values. ReportTaskRunnable's type 1 increments impressionCount.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ClickImpressionReport:GatherItem("10093") {


    var clickCount = 0
    var impressionCount = 0

    override fun restore(bundle: Bundle) {

        clickCount = bundle.getInt("click",0)
        impressionCount = bundle.getInt("impre",0)
    }

    override fun collect() {
        // Order matters: params[0] becomes "type", params[1] "cloud_ver" and params[2]
        // "ass_tmethod". With null or fewer than three entries nothing is sent.
        params?.let {
            if(it.size >= 3){
                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["click"] = clickCount.toString()
                map["impre"] = impressionCount.toString()
                map["cloud_ver"] = it[1]
                map["ass_tmethod"] = it[2]
                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {

        bundle.putInt("click",clickCount)
        bundle.putInt("impre",impressionCount)
    }
}
