/*
 * Keeps Chinese and English counts for event 10247 and reports them as two separate events
 * distinguished by type.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 中英文行为
 */
class ZhEngCountStats : GatherItem("10247") {
    var zhCount: Int = 0
    var engCount: Int = 0
    override fun restore(bundle: Bundle) {
        // Bundle keys carry the event id prefix, unlike the plain keys of the other reports.
        zhCount = bundle.getInt("10247_zh_cnt", 0)
        engCount = bundle.getInt("10247_eng_cnt", 0)
    }

    override fun collect() {
        val chMap = hashMapOf<String, String>()
        // Type "1" marks the Chinese count and "11" the English one.
        chMap["type"] = "1"
        chMap["cnt"] = zhCount.toString()
        val enMap = hashMapOf<String, String>()
        enMap["type"] = "11"
        enMap["cnt"] = engCount.toString()
        AnalysisReporter.TrackerHolder.get().report(eventId, chMap)
        AnalysisReporter.TrackerHolder.get().report(eventId, enMap)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("10247_zh_cnt", zhCount)
        bundle.putInt("10247_eng_cnt", engCount)
    }
}
