/*
 * Persists a delete counter under "del_num", which ReportTaskRunnable's type 0 increments, and
 * reports it with three params values.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class DeleteEventReport:GatherItem("10029") {



    var delNum = 0


    override fun restore(bundle: Bundle) {
        delNum = bundle.getInt("del_num", 0)
    }

    override fun collect() {

        // Needs at least three params: [0] goes to "type", [1] to "del_type" and [2] to
        // "long_delete". Otherwise the call does nothing.
        params?.let {

            if(it.size >= 3){

                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["del_type"] = it[1]
                map["del_num"] = delNum.toString()
                map["long_delete"] = it[2]
                AnalysisReporter.get().report(eventId,map)
            }
        }

    }

    override fun save(bundle: Bundle) {
        bundle.putInt("del_num", delNum)
    }
}
