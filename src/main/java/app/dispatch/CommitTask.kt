package app.dispatch

import analytics.report.CommitStateReport
import app.util2.LogUtil2
import ime.present.CommitParams

/** The commit-state report of a commit ([params]), posted to the handler thread as kind [kind]. */
class CommitTask(val kind: Int, val params: CommitParams, val report: CommitStateReport) : Runnable {
    override fun run() {
        LogUtil2.logInfo("CommitTask", "kind $kind state " + report.state)
    }
}
