/*
 * Persists a length counter and a word counter under "len" and "wd_num" and reports them with a
 * type from params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class WordLengthReport:GatherItem("10091") {

    var length = 0
    var wordNum = 0

    companion object{
        @JvmField
        var cachedLength = 0
        @JvmField
        var cachedWordNum = 0
    }

    override fun restore(bundle: Bundle) {
        // Keys absent from the bundle restore as 0.
        length = bundle.getInt("len",0)
        wordNum = bundle.getInt("wd_num",0)
    }

    override fun collect() {

        params?.let {
            // Any non-empty params is enough, as only [0] is read; null or empty params sends
            // nothing.
            if(it.size != 0){
                val map = HashMap<String,String>()
                map["type"] = it[0]
                map["len"] = length.toString()
                map["wd_num"] = wordNum.toString()
                AnalysisReporter.get().report(eventId,map)
            }
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("len",length)
        bundle.putInt("wd_num",wordNum)
    }
}
