/*
 * Sends a delete-count analytics event tagged with the current present type. A count of 3 sends
 * del_num "3", and zero or negative counts send nothing.
 */
package ime.stats

import app.analytics.InputStatUtils
import com.vivo.ai.ime.analysis.AnalysisReporter

class DeleteReporter {
    var text = ""
    var count = 0
    var flag = false

    companion object {
        val instance = DeleteReporter()

        fun reportDelete(count: Int) {
            if (count > 0) {
                val presentType = InputStatUtils.getCurrentPresentType()
                AnalysisReporter.getInstance().report(
                    "10192", mapOf(
                        "del_num" to count.toString(),
                        "type" to presentType.toString(),
                    )
                )
            }
        }
    }
}
