/*
 * Keeps three input counters for event 10107, restores and saves them under the same keys they are
 * reported with, and on collect always sends all three as strings.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 输入慢（不输出结果）点击词库次数 - 10107
 *
 * （参数：【输入慢（不出结果）】总次数）: err
 * （参数：【有效输入】总次数）: valid
 * （参数：【所有输入】总次数）: input
 */
class ErrValidInputStats : GatherItem("10107") {
    var errCount = 0
    var validCount = 0
    var inputCount = 0

    override fun restore(bundle: Bundle) {
        // getInt without a default yields 0 for any absent key, so a fresh bundle starts every
        // counter at zero.
        this.errCount = bundle.getInt("err")
        this.validCount = bundle.getInt("valid")
        this.inputCount = bundle.getInt("input")
    }

    override fun collect() {
        val map = HashMap<String, String>().also {
            /** 【输入慢】次数 */
            it["err"] = "$errCount"
            /** 【有效搜索】次数 */
            it["valid"] = "$validCount"
            /** 【输入】次数 */
            it["input"] = "$inputCount"
        }
        AnalysisReporter.TrackerHolder.get().report(eventId, map)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("err", errCount)
        bundle.putInt("valid", validCount)
        bundle.putInt("input", inputCount)
    }
}
