/*
 * Tracks per-input statistics state and sends several analytics events built from the current
 * keyboard, editor and present-type data. Its fields point at the singleton SessionState and
 * CandidateStats objects, so changes made here are seen by every other holder of those instances.
 * needsTypeReport and needsEnvReport act as one-shot gates. Each report method sends only while
 * its gate is set and then clears it, so the gate must be set again before the next event of that
 * kind.
 */
package ime.stats

import androidx.annotation.Px
import app.analytics.InputStatUtils
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.main.IMEService
import ime.present.PresentManager

class ImeStatsTracker {
    var lastSessionId: Long = -1L
    val sessionState = SessionState.instance
    val candidateStats = CandidateStats.instance

    var needsTypeReport = false
    var needsEnvReport = false
    var ready = false

    /** Set while the full candidate overlay (present type 22) is up. */
    var overlayActive = false

    /** Set once the detailed panel switch event (10003) was sent. */
    var panelReported = false

    /** Kept across an enter key only; every other key clears it. */
    var flag = false

    /** Starts the state of a new input. */
    fun resetState() {
        candidateStats.refresh()
        flag = false
    }

    fun reportLongInput(@Px inputLength: Int) {
        if (needsTypeReport) {
            // Only inputs longer than 20 send the event; a length of exactly 20 does not.
            if (inputLength > 20) {
                val presentType = InputStatUtils.getCurrentPresentType()
                candidateStats.reset()
                candidateStats.extra++

                AnalysisReporter.report(
                    AnalysisReporter.getInstance(), "10087", hashMapOf("type" to presentType.toString()), 4
                )

                // Clearing the gate here means that later long inputs send nothing until the gate
                // is set again.
                needsTypeReport = false
                candidateStats.sticky = true
                ReportFlags.instance.typedAfterCandidate = true
            }
        }
    }

    fun markFlagged() {
        candidateStats.flagged = true
    }

    fun recordCandidate(position: Int) {
        // ids stores the position one-based, so position 0 is stored as 1, while the entry keeps
        // the raw position.
        candidateStats.ids.add(position + 1)
        candidateStats.entries.add(CandidateStats.Entry(position))
        ReportFlags.instance.candidateRecorded = true
    }

    fun setLevel(level: Int) {
        candidateStats.level = level
    }

    fun reportInputEnvironment() {
        if (needsEnvReport) {
            val params = hashMapOf<String, String>()
            val presentType = InputStatUtils.mapEmojiPresentType(
                PresentManager.Provider.Holder.instance.getCurrentPresent()
            )
            params["type"] = presentType.toString()
            params["mode"] = InputStatUtils.getKeyboardModeType().toString()
            val actionType = InputStatUtils.getEditorActionType()
            params["input_type"] = actionType.toString()
            val actionLevel = InputStatUtils.normalizeLevel(actionType)
            params["action"] = actionLevel.toString()
            params["ds_plan"] = InputStatUtils.getShuangpinScheme().toString()
            // When there is no service or editor info, a fixed placeholder string is mapped in
            // place of the package name.
            params["pkg"] = InputStatUtils.mapPackageId(IMEService.instance?.currentInputEditorInfo?.packageName
                    ?: "unkonw")

            AnalysisReporter.getInstance().report("10004", params)
            needsEnvReport = false
        }
    }

    companion object {
        fun reportSwitchMode(keyboardMode: Int, switchingMode: Int) {
            // Keyboard modes 0, 1 and 2 report as 1, 2 and 3, and any other mode reports 0.
            var keyboardModeReport = 0
            when (keyboardMode) {
                0 -> {
                    keyboardModeReport = 1
                }
                1 -> {
                    keyboardModeReport = 2
                }
                2 -> {
                    keyboardModeReport = 3
                }
            }

            AnalysisReporter.getInstance().report(
                "10262", mapOf(
                    "mode" to keyboardModeReport.toString(),
                    "switching_mode" to switchingMode.toString(),
                )
            )
        }
        val instance = ImeStatsTracker()
    }
}
