/*
 * Keeps valid and total input counters for event 10106, round-trips them through a Bundle, and
 * reports them with an offline flag and word length taken from params.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 有效输入词库次数 - 10106
 *
 * (参数: 【有效输入】总次数): valid
 * (参数: 【所有输入】总次数): input
 */
class ValidInputStats : GatherItem("10106") {
    var validCount = 0
    var inputCount = 0

    override fun restore(bundle: Bundle) {
        this.validCount = bundle.getInt("valid")
        this.inputCount = bundle.getInt("input")
    }

    override fun collect() {
        val map = HashMap<String, String>().also {
            val params = this.params
            // Only exactly two params fill the map; otherwise an empty map is still reported. A
            // null entry in params becomes "-1".
            if (params != null && params.size == 2) {
                /** 【是否离线】 */
                it["offline"] = params[0] ?: "-1"
                /** 【候选词长度】 */
                it["wd_len"] = this.params?.get(1) ?: "-1"
                /** 【有效搜索】次数 */
                it["valid"] = "$validCount"
                /** 【输入】次数 */
                it["input"] = "$inputCount"
            }
        }
        AnalysisReporter.TrackerHolder.get().report(eventId, map)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("valid", validCount)
        bundle.putInt("input", inputCount)
    }
}
