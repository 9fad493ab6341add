package app.trace

import app.util2.LogUtil2

/**
 * The trace of a voice result: builds the report of one trace (its id and the result text), which
 * is uploaded off the main thread, and is told when the upload ended.
 */
class AppLogger {
    /** Told once an upload ended, whether it went through or threw. */
    fun onReportFinished() {
        LogUtil2.logInfo(TAG, "report finished")
    }

    companion object {
        private const val TAG = "TraceVoiceResult"

        /** The report's parameters: the trace id and the result text. */
        @JvmStatic
        fun buildReport(traceId: String, result: String): HashMap<String, String> =
            hashMapOf("traceId" to traceId, "result" to result)
    }
}
