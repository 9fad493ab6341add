/*
 * Runs as a task that turns one voice recognition result into an analytics event and updates the
 * stored gather counters. It first posts a voice input count task with the text length to the
 * engine handler. It then loads the counters, sets flags and counters from the error code and the
 * text, sends the event, and stores the counters back. Every flag starts as "0", so each event
 * carries the same set of keys whatever the outcome.
 */
package ime.stats

import android.text.TextUtils
import analytics.report.VoiceInputCountTask
import analytics.report.GatherCountStats
import permission.NetPermissionManager
import app.analytics.GatherItemManager
import app.analytics.InputStatUtils
import appcontext.AppContextHolder
import app.input.state.SymbolState
import network.NetworkStateUtils
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter

class VoiceResultReporter(
    private val errorCode: Int,
    private val msg: String,
    private val sid: String,
    private val isFinalResult: Boolean,
    private val wordType: String,
    private val transactionId: Int,
    private val text: String,
    private val listener: VoiceRecognizer
) :
    Runnable {
    override fun run() {
        val params = hashMapOf<String, String>()
        params["err_code"] = errorCode.toString()
        params["err_msg"] = msg
        params["sid"] = sid
        params["ot"] = "0"
        params["silent"] = "0"
        params["break"] = "0"
        params["complete"] = if (isFinalResult) "1" else "0"
        params["repeat"] = "0"
        params["other_err"] = "0"
        params["valid"] = "0"
        params["punc"] = "0"
        params["wordtype"] = wordType
        params["offline"] = transactionId.toString()

        // Without net permission, the network is not checked and the count task is told the device
        // is offline.
        if (NetPermissionManager.instance.hasNetPermission()) {
            val isNetworkConnected =
                NetworkStateUtils.isNetworkAvailable(AppContextHolder.TaskSchedulerInstance!!)
            val textLength = text.length
            HandlerHub.Holder.instance.engineHandler.post(VoiceInputCountTask(textLength, isNetworkConnected))
        } else {
            val textLength = text.length
            HandlerHub.Holder.instance.engineHandler.post(VoiceInputCountTask(textLength, false))
        }

        val gatherStats = GatherCountStats()
        // The counters are fetched before any change and stored only at the end, so all increments
        // below are written in a single store.
        GatherItemManager.instance.fetch(gatherStats, null)

        if (isFinalResult) {
            gatherStats.completeCount++
        }
        if (errorCode == 0) {
            // A success with empty text counts as a break, not as an input.
            if (TextUtils.isEmpty(text)) {
                params["break"] = "1"
                gatherStats.breakCount++
            } else {
                gatherStats.inputCount++
                val removePunctuation = text.replace(regex, "")
                if (text.length != removePunctuation.length) {
                    params["punc"] = "1"
                }
                if (isFinalResult) {
                    params["valid"] = "1"
                }
            }
        } else if (errorCode == 30200) {
            params["silent"] = "1"
            gatherStats.silentCount++
        } else if (errorCode == 30201) {
            params["ot"] = "1"
            gatherStats.overtimeCount++
        } else if (errorCode == 30205) {
            params["ot"] = "1"
            gatherStats.overtimeCount++
        } else if (errorCode == 30206) {
            params["break"] = "1"
            gatherStats.breakCount++
        } else if (errorCode == 30210) {
        } else {
            params["other_err"] = "1"
            gatherStats.otherErrorCount++
        }
        params["type"] = InputStatUtils.getCurrentPresentType().toString()
        SymbolState.DEFAULT.secondary?.also { params["pro_id"] = it }
        AnalysisReporter.getInstance().report(
            "10113",
            params
        )

        GatherItemManager.instance.store(gatherStats, null)
    }

    companion object {
        private val regex = Regex("\\p{P}")
    }
}
