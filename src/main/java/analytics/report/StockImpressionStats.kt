/*
 * Holds impression counts per stock name for the recommendation bar, saved to and restored from a
 * Bundle and sent by collect as event 10195 pairing names and counts by position.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.util2.LogUtil2
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 推荐词栏股票词曝光信息上报
 */
class StockImpressionStats : GatherItem("10195_1") {

    /**
     * 股票名称到曝光次数的索引
     */
    val counts = linkedMapOf<String, Int>()

    override fun restore(bundle: Bundle) {
        // Only keys with a positive count are restored.
        bundle.keySet().forEach {
            val count = bundle.getInt(it, 0)
            if (count > 0) {
                counts[it] = count
            }
        }
    }

    override fun collect() {
        val records = LogUtil2.records
        val names = StringBuilder()
        val values = StringBuilder()
        counts.keys.forEach {
            if (names.isNotEmpty()) {
                names.append("|")
                values.append("|")
            }
            names.append(it)
            values.append(counts[it] ?: 0)
        }
        // Always reports, so an empty map yields empty stock_name and impre values; e.g. {A=1,
        // B=4} yields "A|B" and "1|4".
        val map = hashMapOf<String, String>()
        map["stock_name"] = "$names"
        map["impre"] = "$values"
        AnalysisReporter.TrackerHolder.get().report("10195", map)
    }

    override fun save(bundle: Bundle) {
        counts.keys.forEach {
            bundle.putInt(it, counts[it] ?: 0)
        }
    }
}
