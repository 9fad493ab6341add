package app.analytics

import android.os.SystemClock
import android.text.TextUtils
import event.BaseEventHandler
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import ime.config2.ImeViewManager2
import app.input.state.ComposingHolder
import ime.present.ImeController
import ime.present.Present
import ime.stats.ComposingStats
import ime.stats.CommitTimer
import ime.stats.VoiceRecognizer
import app.threading.HandlerHub

// Reports toolbar clicks, the back app, composing info and composing errors.
object CandidateReporter : BaseEventHandler() {

    @JvmField
    var timestamp: Long = 0

    fun reportToolbarClick(toolItem: ToolItemType) {
        // A true flag maps to "2", false to "1".
        val raiseMode = when (ImeViewManager2.instance.config.settings.flag) {
            true -> "2"
            false -> "1"
        }
        when (toolItem) {
            ToolItemType.KEYBOARD_SELECT -> {
                AnalysisReporter.instance.report("10015", mapOf("raiseMode" to raiseMode))
            }
            ToolItemType.QUICK_PHRASES -> {
                // Falls back to "unknow" when there is no service or editor info.
                val packageName = IMEService.instance?.currentInputEditorInfo?.packageName ?: "unknow"
                val isGameKb = InputStatUtils.getKeyboardModeType() == 2
                AnalysisReporter.instance.report("10133",
                    mapOf("is_gamekb" to (if (isGameKb) "1" else "0"),
                        "pkg" to InputStatUtils.mapPackageId(packageName)))
            }

            ToolItemType.TOOL_BOX -> {
                AnalysisReporter.instance.report("10014", mapOf("raiseMode" to raiseMode))
            }

            ToolItemType.VOICE -> {
                VoiceRecognizer.state.active = true
                AnalysisReporter.instance.report("10017", mapOf("raiseMode" to raiseMode))
            }

            else -> {}
        }
    }

    fun reportBackApp() {
        // Only app codes "1" and "2" are reported.
        if (InputStatUtils.getCurrentAppCode() == "2" || InputStatUtils.getCurrentAppCode() == "1") {
            // Null composing text is sent as "empty".
            val uuId = ComposingHolder.holder.text.let { it ?: "empty" }
            AnalysisReporter.instance.report("10157",
                mapOf("back_app" to InputStatUtils.getCurrentAppCode(),
                    "trans_uudi" to uuId))
        }
    }

    fun applyComposingInfo(composingInfo: ComposingInfo){
        val composingStats = ComposingStats.instance
        // A cloudSource of -1 leaves the previous ComposingStats.cloudSource in place instead of
        // copying -1 over it.
        val realComposingInfo = if (composingInfo.cloudSource == -1) null else composingInfo
        realComposingInfo?.let {
            composingStats.cloudSource = it.cloudSource
        }
        val commitTimer = CommitTimer.instance
        // The timer is reset and queryLength zeroed on every call, so an empty alignInfo never
        // keeps the length from the last composing.
        commitTimer.reset()
        commitTimer.queryLength = 0
        if (!TextUtils.isEmpty(composingInfo.alignInfo)) {
            commitTimer.startTime = SystemClock.uptimeMillis();
            val presentType = InputStatUtils.getCurrentPresentType()
            val present: Present? =
                ImeController.instance.getInputPresent(presentType);
            if (present != null) {
                commitTimer.queryLength = InputStatUtils.getQueryLength(present)
            }

            //上报次数
            val versionName: String =
                if (WordInfo.WordType.CLOUD.valueEquals(composingInfo.wordType)) composingInfo.cloudVersion ?: "" else "0"
            //上报 需要云功能生效的才统计
            if (composingInfo.cloudSource != -1) {
                // Posted to the engine handler rather than run here, and only when cloudSource is
                // not -1.
                HandlerHub.instance.engineHandler.post(GatherRunnable(presentType.toString(), versionName))
            }
        }
        // Stored even when alignInfo is empty, after the timer fields are set.
        commitTimer.composingInfo = composingInfo
    }

    fun reportErrorInfo(composingInfo: ComposingInfo?) {
        composingInfo?.errorInfos?.let {
            // Only the first error's type is reported; a null info, null list or empty list
            // reports nothing.
            if (it.size > 0) {
                val type = it[0].errorType.toString()
                AnalysisReporter.instance.report("10011", mapOf("md_type" to type))
            }
        }
    }
}
