/*
 * Holds click counts per stock name for the recommendation bar, persisted through a Bundle and
 * reported by collect as event 10196 with names and counts joined by '|' in insertion order.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.util2.LogUtil2
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 推荐词栏股票词点击信息上报
 */
class StockClickStats : GatherItem("10196_1") {

    /**
     * 股票名称到点击次数的索引
     */
    val counts = linkedMapOf<String, Int>()

    override fun restore(bundle: Bundle) {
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
        // Unlike the cell reports there is no empty check, so with no stocks it still reports
        // empty stock_name and click strings.
        val map = hashMapOf<String, String>()
        map["stock_name"] = "$names"
        map["click"] = "$values"
        AnalysisReporter.TrackerHolder.get().report("10196", map)
    }

    override fun save(bundle: Bundle) {
        counts.keys.forEach {
            bundle.putInt(it, counts[it] ?: 0)
        }
    }
}
