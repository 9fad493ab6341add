/*
 * Reports deletion counters for event 10217, tagged with four params, then writes a matching line
 * through MiscUtils.appendAndLog; save and restore keep only the three counters, so index and
 * buffer are not carried through a Bundle.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter
import util.path.MiscUtils

class DeleteReport : GatherItem("10217") {
    var deletePy = 0
    var totalInput = 0
    var deleteCnt = 0
    var index: Int = -1
    val buffer = StringBuilder()

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // With fewer than four params both the report and the log line are skipped.
        if (params == null || params.size < 4) {
            return
        }
        map["type"] = params[0]
        map["mode"] = params[1]
        map["config_id"] = params[2]
        map["config_val"] = params[3]
        map["delete_py"] = deletePy.toString()
        map["total_input"] = totalInput.toString()
        map["delete_cnt"] = deleteCnt.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
        // The line reads like "10217 report
        // type:a,mode:b,cid:c,cval:d,delete_py:1,total_input:9,delete_cnt:", and deleteCnt is
        // passed separately to appendAndLog under tag Gather10217.
        val sb = StringBuilder()
        sb.append("10217 report")
            .append(" type:").append(params[0])
            .append(",mode:").append(params[1])
            .append(",cid:").append(params[2])
            .append(",cval:").append(params[3])
            .append(",delete_py:").append(deletePy)
            .append(",total_input:").append(totalInput)
            .append(",delete_cnt:")
        MiscUtils.appendAndLog(sb, "Gather10217", deleteCnt)
    }

    override fun restore(bundle: Bundle) {
        deletePy = bundle.getInt("delete_py", 0)
        totalInput = bundle.getInt("total_input", 0)
        deleteCnt = bundle.getInt("delete_cnt", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("delete_py", deletePy)
        bundle.putInt("total_input", totalInput)
        bundle.putInt("delete_cnt", deleteCnt)
    }

    /**
     * Shared instance, exposed to Java callers as a static field.
     */
    companion object {
        @JvmField
        val instance = DeleteReport()
    }
}
