/*
 * Keeps click counts per feature name and reports them all in one call. restore and save use each
 * feature name directly as a Bundle key, and collect joins names and counts into two "|"-separated
 * strings in the same order.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
* 新按键点击统计
 * id:10196_2
* */

class FeatureClickStat : GatherItem("10196_2") {
    /**
     * LinkedHashMap keeps insertion order, so the n-th name and n-th count built in collect line
     * up.
     */
    val clicks = LinkedHashMap<String, Int>()

    public override fun restore(bundle: Bundle) {
        for (key in bundle.keySet()) {
            val count = bundle.getInt(key, 0)
            // Zero or negative counts are skipped on restore, so such features drop out of later
            // reports.
            if (count > 0) {
                clicks[key] = count
            }
        }
    }

    public override fun collect() {

        val featureNameString = StringBuilder()
        val featureClickCountString = StringBuilder()

        for (featureName in clicks.keys) {
            // Separators go into both builders together, so e.g. {a=2, b=5} becomes "a|b" and
            // "2|5".
            if (featureNameString.isNotEmpty()) {
                featureNameString.append("|")
                featureClickCountString.append("|")
            }
            featureNameString.append(featureName)
            featureClickCountString.append(clicks[featureName] ?: 0)
        }

        // With no features there is nothing to report.
        if (featureNameString.isEmpty()){
           return
        }

        // Reports with the fixed id "10196" rather than eventId.
        AnalysisReporter.report(
            AnalysisReporter.getInstance(),
            "10196",
            mapOf(
                "feature_name" to featureNameString.toString(),
                "click" to featureClickCountString.toString()
            ),
            4
        )
    }

    public override fun save(bundle: Bundle) {
        for (id in clicks.keys) {
            val count = clicks[id]
            bundle.putInt(id, count ?: 0)
        }
    }
}
