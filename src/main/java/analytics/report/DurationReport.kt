/*
 * Reports duration data that arrives entirely through params. It also keeps a shared instance
 * whose flags decide whether SkinImageTask work is posted to the engine handler. restore and save
 * are empty, so none of the four fields survive a Bundle round trip.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import skin.image.SkinImageTask

class DurationReport:GatherItem("10205") {

    var startTime = 0L
    var endTime = 0L
    var isInputting = false
    var isFinished = false

    companion object{
        @JvmField
        var instance: DurationReport? = DurationReport()
    }

    override fun restore(bundle: Bundle) {

    }

    override fun collect() {

        params?.let {

            // Needs four params, mapped in order to type, dur, num and input_type; fewer sends
            // nothing.
            if(it.size >= 4){
                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["dur"] = it[1]
                map["num"] = it[2]
                map["input_type"] = it[3]

                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {

    }
    object InputContentReporter{

        @JvmStatic
        fun reportInputContent(inputContentNum: String){
            // Posts while inputting or not yet finished. With isInputting false and isFinished
            // true, or with instance null, nothing is posted, since null == false is false.
            if(instance?.isInputting == true || instance?.isFinished == false){
                HandlerHub.Holder.instance.engineHandler.post(SkinImageTask(inputContentNum, 4))
            }
        }
    }
}
