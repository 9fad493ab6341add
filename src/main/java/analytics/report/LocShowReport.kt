/*
 * Persists a show counter and reports it with a type and a location taken from params.
 * CloudWordTracker picks that location for the first cloud word in a candidate list and posts a
 * ReportTask for it to the engine handler.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.analytics.ReportTask
import app.input.state.CandidateState
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo

class LocShowReport:GatherItem("10165") {

    var showNum = 0

    override fun restore(bundle: Bundle) {
        showNum = bundle.getInt("show_num", 0)
    }

    override fun collect() {

        params?.let {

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

    object CloudWordTracker{


        /**
         * Only the first cloud word counts, because the loop breaks after it whether or not a task
         * is posted. Position 0 is always "1"; other positions are compared with CandidateState's
         * index and endIndex. For example, with index 4 and endIndex 8, a cloud word at 5 gives
         * "3", while one at 9 gives "-1" and is dropped.
         */
        @JvmStatic
        fun reportCloudWordPosition(type: String, wordInfos: ArrayList<WordInfo>?){

            wordInfos?.let {

                val nums = it.size
                for(i in 0 until nums){
                    if(it[i].isCloudWord){
                        val location = if(i == 0){
                            "1"
                        }else if (i < CandidateState.instance.index){
                            "2"
                        }else if(i < CandidateState.instance.endIndex){
                        "3"
                        }else{
                            "-1"
                        }
                        if(location != "-1"){
                            HandlerHub.Holder.instance.engineHandler.post(ReportTask("$type","$location",2))
                        }
                        break
                    }
                }
            }
        }
    }

}
