/*
 * Keeps four integer counters that survive a Bundle round trip and sends them as one
 * AnalysisReporter event under this item's eventId. save and restore use the same four keys, and a
 * missing key restores as 0.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class ClearDeleteReport:GatherItem("10094") {

    var clear = 0
    var del = 0
    var input = 0
    var wordNum = 0

    override fun restore(bundle: Bundle) {

        clear = bundle.getInt("clear",0)
        del = bundle.getInt("del",0)
        input = bundle.getInt("input",0)
        wordNum = bundle.getInt("wd_num",0)
    }

    /**
     * Ignores params and reports on every call, even when all four counters are 0.
     */
    override fun collect() {
        val map = HashMap<String,String>()
        map["clear"] = clear.toString()
        map["del"] = del.toString()
        map["input"] = input.toString()
        map["wd_num"] = wordNum.toString()

        AnalysisReporter.get().report(eventId,map)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("clear",clear)
        bundle.putInt("del",del)
        bundle.putInt("input",input)
        bundle.putInt("wd_num",wordNum)
    }
}
