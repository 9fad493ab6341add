/*
 * Tallies search outcomes for event 10105: six outcome counters plus a total input count. restore
 * and save move all seven through a Bundle using the same short keys collect reports, and toString
 * prints them for logging. The counters are public vars updated by callers; collect always
 * reports, even when all are zero.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * S+C模型收录率
 *
 * 1）complete：搜索一次且搜索成功（以完整结果展示）
 * 2）ot：搜索一次且耗时过长中断了
 * 3）silent：搜索一次且沉默型失败（搜索触点没有结果，通过上下键也没选到）
 * 4）break：搜索一次且触点中断，没有返回结果（提前删除输入了）
 * 5）repeat：搜索多次才完成（包括之前1-4的错误）
 * 6）other_err：不符合以上几种类型的（除了上一次错误，还有其他错误）
 * input：输入次数
 */
class GatherCountStats : GatherItem("10105") {
    /** 1）完成数量 */
    var completeCount = 0

    /** 2）超时数量 */
    var overtimeCount = 0

    /** 3）沉默型数量 */
    var silentCount = 0

    /** 4）触点中断数量 */
    var breakCount = 0

    /** 5）重复数量 */
    var repeatCount = 0

    /** 6）其他错误数量 */
    var otherErrorCount = 0

    /** 输入总数量 */
    var inputCount = 0


    override fun restore(bundle: Bundle) {
        // Keys such as "ot" and "other_err" must match those in save and collect, or a restored
        // value silently reads as 0.
        this.completeCount = bundle.getInt("complete")
        this.overtimeCount = bundle.getInt("ot")
        this.silentCount = bundle.getInt("silent")
        this.breakCount = bundle.getInt("break")
        this.repeatCount = bundle.getInt("repeat")
        this.otherErrorCount = bundle.getInt("other_err")
        this.inputCount = bundle.getInt("input")
    }

    override fun collect() {
        val map = HashMap<String, String>()
        map["complete"] = "$completeCount"
        map["ot"] = "$overtimeCount"
        map["silent"] = "$silentCount"
        map["break"] = "$breakCount"
        map["repeat"] = "$repeatCount"
        map["other_err"] = "$otherErrorCount"
        map["input"] = "$inputCount"
        // Every value is sent as a decimal string, e.g. overtimeCount 3 becomes "3" under "ot".
        AnalysisReporter.TrackerHolder.get().report(this.eventId, map)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("complete", completeCount)
        bundle.putInt("ot", overtimeCount)
        bundle.putInt("silent", silentCount)
        bundle.putInt("break", breakCount)
        bundle.putInt("repeat", repeatCount)
        bundle.putInt("other_err", otherErrorCount)
        bundle.putInt("input", inputCount)
    }

    /**
     * The label says Gather10105 rather than the class name, matching the event id.
     */
    override fun toString(): String {
        return "Gather10105(mCompleteCount=$completeCount, mOvertimeCount=$overtimeCount, mSilentCount=$silentCount, mBreakCount=$breakCount, mRepeatCount=$repeatCount, mOtherErrorCount=$otherErrorCount, mInputCount=$inputCount)"
    }
}
