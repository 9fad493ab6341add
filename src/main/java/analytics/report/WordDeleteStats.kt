/*
 * Keeps four counters for event 10108 (word length, quick deletes, total deletes and inputs),
 * saves and restores them under the keys collect reports, and sends all four as strings on every
 * collect.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 快速单个/批量删词库次数 - 10108
 *
 * （参数：【快速删除词库】总次数）: err
 * （参数：【快速删除】总次数）: delete
 * （参数：【所有输入】总次数）: input
 *
 */
class WordDeleteStats : GatherItem("10108") {
    /** 词长 */
    var wordLenCount = 0
    /** 快速删除词库次数 */
    var errCount = 0
    /** 删除总次数 */
    var deleteCount = 0
    /** 输入总次数 */
    var inputCount = 0

    override fun restore(bundle: Bundle) {
        // Each key is read on its own, so order does not matter, and a missing key gives 0.
        this.errCount = bundle.getInt("err")
        this.wordLenCount = bundle.getInt("wd_len")
        this.deleteCount = bundle.getInt("delete")
        this.inputCount = bundle.getInt("input")
    }

    override fun collect() {
        // wd_len is sent as a stored integer like the counters, e.g. wordLenCount 5 reports "5".
        val map = HashMap<String, String>().also {
            /** 【快速删除词库】次数 */
            it["err"] = "$errCount"

            /** 【词长】 */
            it["wd_len"] = "$wordLenCount"

            /** 【删除】次数 */
            it["delete"] = "$deleteCount"

            /** 【输入】次数 */
            it["input"] = "$inputCount"
        }
        AnalysisReporter.TrackerHolder.get().report(eventId, map)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("err", errCount)
        bundle.putInt("wd_len", wordLenCount)
        bundle.putInt("delete", deleteCount)
        bundle.putInt("input", inputCount)
    }
}
