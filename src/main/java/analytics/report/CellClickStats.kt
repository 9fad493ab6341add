/*
 * Holds click counts per recommendation-bar cell, persisted through a Bundle by save and restore
 * and sent by collect as one event 10196 that pairs cell names with counts in insertion order.
 * Nothing here resets counts after reporting.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.util2.LogUtil2
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 推荐词栏 cell 词点击信息上报
 */
class CellClickStats : GatherItem("10196_3") {

    /**
     * cell名称到点击次数的索引
     */
    val counts = linkedMapOf<String, Int>()

    override fun restore(bundle: Bundle) {
        // Every key in the bundle is taken as a cell name, and zero counts are skipped.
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
        // With no cells nothing is reported; e.g. {a=2, b=5} gives names "a|b" and clicks "2|5".
        if (names.isEmpty()) {
            return
        }
        AnalysisReporter.TrackerHolder.get().report(
            "10196", mapOf(
                "cell_name" to "$names",
                "click" to "$values"
            )
        )
    }

    override fun save(bundle: Bundle) {
        counts.keys.forEach {
            bundle.putInt(it, counts[it] ?: 0)
        }
    }
}
