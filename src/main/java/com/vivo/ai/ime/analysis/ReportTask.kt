package com.vivo.ai.ime.analysis

import com.vivo.vcode.Tracker
import com.vivo.vcode.bean.SingleEvent

/**
 * Hands one allowed event of [reporter] to the tracker, stamped when it runs, as
 * AdapterTaskRunnable does for its own events.
 */
class ReportTask(
    val args: Map<String, String>,
    val reporter: AnalysisReporter,
    val eventId: String,
    val modelId: String
) : Runnable {
    override fun run() {
        Tracker.onSingleEvent(SingleEvent(modelId, "$modelId|$eventId", System.currentTimeMillis(), 0L, args))
    }
}
