/*
 * Holds impression counts keyed by recId for recommendation-bar cell words, persisted through a
 * Bundle and reported by collect as one event 10195 with recIds and counts joined by '|'. Its
 * collector object gathers the recIds of cell words in a shown index range and posts them to the
 * engine handler as action 7.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.dispatch3.ActionRunnable
import app.util2.LogUtil2
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * 推荐词栏 cell 词曝光信息上报
 */
class CellImpressionStats : GatherItem("10195_3") {

    /**
     * recId到曝光次数的索引
     */
    val counts = linkedMapOf<String, Int>()

    override fun restore(bundle: Bundle) {
        // Zero counts from the bundle are dropped, so only positive entries come back.
        bundle.keySet().forEach {
            val count = bundle.getInt(it, 0)
            if (count > 0) {
                counts[it] = count
            }
        }
    }

    object CellWordCollector {
        /** 分发cell词曝光 */
        fun postCellRecIds(list: List<WordInfo>?, startIndex: Int, endIndex: Int) {
            // Both indices must lie inside the list and startIndex must be strictly below
            // endIndex, so a one-word range such as 3..3 posts nothing; the loop range is
            // inclusive, so 2..4 checks three words.
            if (!list.isNullOrEmpty() && startIndex < endIndex && startIndex < list.size && endIndex < list.size) {
                // A set, so a recId seen twice in the range is posted once.
                val set = hashSetOf<String>()
                for (i in startIndex..endIndex) {
                    val info = list[i]
                    if (info.isCellWord) {
                        info.word
                        val records = LogUtil2.records
                        set.add(info.recId)
                    }
                }
                if (set.isNotEmpty()) {
                    HandlerHub.instance.engineHandler.post(ActionRunnable(7, set))
                }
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
        if (names.isEmpty()) {
            return
        }
        AnalysisReporter.TrackerHolder.get().report(
            "10195", mapOf(
                "cell_name" to "$names",
                "impre" to "$values"
            )
        )
    }

    override fun save(bundle: Bundle) {
        counts.keys.forEach {
            bundle.putInt(it, counts[it] ?: 0)
        }
    }
}
