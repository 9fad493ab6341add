/*
 * Reports request, issue, issue-error, impression, click and input counters for event 10100; save
 * and restore round-trip the six counters through a Bundle under the same keys as the report map.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

class RequestReport : GatherItem("10100") {
    var request = 0
    var issue = 0
    var issueError = 0
    var impre = 0
    var click = 0
    var input = 0

    override fun collect() {
        val map = HashMap<String, String>()
        map["request"] = request.toString()
        map["issue"] = issue.toString()
        map["issue_error"] = issueError.toString()
        map["impre"] = impre.toString()
        map["click"] = click.toString()
        map["input"] = input.toString()
        val params = params
        // Unlike the other reports here, missing params do not cancel the send: with two or more,
        // params[0] and params[1] add type and cloud_ver, and with none or one the six counters go
        // out alone.
        if (params != null && params.size >= 2) {
            map["type"] = params[0]
            map["cloud_ver"] = params[1]
        }
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        request = bundle.getInt("request", 0)
        issue = bundle.getInt("issue", 0)
        issueError = bundle.getInt("issue_error", 0)
        impre = bundle.getInt("impre", 0)
        click = bundle.getInt("click", 0)
        input = bundle.getInt("input", 0)
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("request", request)
        bundle.putInt("issue", issue)
        bundle.putInt("issue_error", issueError)
        bundle.putInt("impre", impre)
        bundle.putInt("click", click)
        bundle.putInt("input", input)
    }
}
