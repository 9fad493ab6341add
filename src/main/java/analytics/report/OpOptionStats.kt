/*
 * Counts option switches for event 10246: collect sends two reports, one for opens and one for
 * closes, while the three ints round-trip through a Bundle.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 选项开启/关闭次数上报
 */
class OpOptionStats : GatherItem("10246") {
    var opOptions = 0
    var closeCount = 0
    var openCount = 0

    override fun restore(bundle: Bundle) {
        opOptions = bundle.getInt("op_options", 0)
        closeCount = bundle.getInt("cnt_close", 0)
        openCount = bundle.getInt("cnt_open", 0)
    }

    override fun collect() {
        HashMap<String,String>().also {
            // op_options is fixed to "1" here and "0" below to tell the two reports apart; the
            // opOptions field is only saved and restored.
            it["op_options"]="1"
            it["cnt"]=openCount.toString()
        }.also {
            AnalysisReporter.TrackerHolder.get().report("10246", it)
        }

        HashMap<String,String>().also {
            it["op_options"]="0"
            it["cnt"]=closeCount.toString()
        }.also {
            AnalysisReporter.TrackerHolder.get().report("10246", it)
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("op_options", opOptions)
        bundle.putInt("cnt_close", closeCount)
        bundle.putInt("cnt_open", openCount)
    }



}
