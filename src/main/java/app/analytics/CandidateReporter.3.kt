package app.analytics

import android.text.TextUtils

import analytics.report.DispatchTask
import analytics.report.DurationReport
import analytics.report.FeReportTaskRunnable
import analytics.report.HandwriteReport
import analytics.report.ReportTaskRunnable
import analytics.report.StuckReport
import analytics.report.StuckReportTask

import app.ad.AdStats
import event.BaseEventHandler
import keyboard.SoftKey
import llm.LlmSwitchManagerHolder
import app.metrics.MetricsReporter
import app.metrics.ShootRegistry
import permission.PermissionManager2
import app.threading.HandlerHub
import app.util3.ImeUtils

import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.emoji.db.AIMemeData
import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.StatisticsReportTask
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.mechanicalskin.SkinListUpdateTask
import com.vivo.ai.ime.module.api.performance.BehaviorTrace
import com.vivo.ai.ime.module.api.performance.CostStats
import com.vivo.ai.ime.module.api.performance.MemoryStats
import com.vivo.ai.ime.module.api.performance.PerformanceEventType
import com.vivo.ai.ime.module.api.performance.StuckInfo
import com.vivo.ai.ime.module.api.skin.SkinApiGroup
import com.vivo.ai.ime.setting.SettingStore
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxType

import editor.EditorState

import engine.result.CoreEngine
import engine.result.EngineRequest

import ime.config2.ImeViewManager2

import ime.stats.CandidateStats
import ime.stats.CommitTracker
import ime.stats.CounterState
import ime.stats.EngineApiHolder
import ime.stats.HandwriteState
import ime.stats.InputFlowState
import ime.stats.InputTextTracker
import ime.stats.LongInputStats
import ime.stats.SessionState
import ime.stats.SkinStyleHolder
import ime.stats.VoiceProcessState
import ime.stats.VoiceRecognizer
import ime.stats.VoiceResultTracker
import ime.stats.VoiceSessionControl
import ime.stats.VoiceTextTracker
import ime.stats.VoiceTraceReporter

import kblayout.KeyedTask

import ime.present.CommitParams
import ime.present.FinishType as FinishedType
import panel.InputPresent
import panel.PanelModule

import app.input.state.CandidateState
import app.input.state.SymbolState
import state.TranslateState

import tasks.ReportTaskRunnable2

/**
 * Turns module events into analytics reports and local stats updates. The fields below are
 * counters and flags that live as long as this instance and carry over between events.
 */
class CandidateReporter : BaseEventHandler() {
    /**
     * Counter for clickTranslate. Each report sends the current value and then increments it.
     */
    @JvmField
    var lastSource = 0

    @JvmField
    var candidateClicked = false

    @JvmField
    var lastReportTime: Long = 0

    /**
     * Counter for event 10150, sent and then incremented.
     */
    @JvmField
    var lastOffset = 0

    /**
     * Counter for event 10153, sent and then incremented.
     */
    @JvmField
    var pageExposureCount = 0

    /**
     * Set to "4" by onUpdateSelection when its fifth value is true. It is never cleared here.
     */
    @JvmField
    var assistMethod: String = ""


    /**
     * Routes one event by moduleId and eventId. Returning true marks the event as handled and
     * false leaves it for other handlers. Checks run from top to bottom and the first branch that
     * returns wins. A broad branch placed earlier therefore hides any later branch for the same
     * pair. A branch that reads values!! throws when values is null, and an "as" cast throws when
     * the element has another type.
     */
    override fun handleEvent(moduleId: String, eventId: String, seg: String?, `object`: Any?, values: Array<Any?>?): Boolean {
        // With no running service, every event counts as handled before any stats or reports are
        // touched.
        val service = IMEService.instance ?: return true
        // Without network permission, nothing below runs, neither reports nor local state updates,
        // unless isNexIme is true. The event still counts as handled.
        if (!ImeUtils.isNexIme() && !PermissionManager2.instance.hasNetPermission())
            return true
        if (eventId == "10303") {
            val map = LinkedHashMap<String, String>()
            // values?.get(0).toString() gives the string "null" when values is null. A non-null
            // array shorter than the index still throws.
            map["model_type"] = values?.get(0).toString()
            map["loc"] = values?.get(1).toString()
            map["function"] = values?.get(2).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (moduleId == "CursorMove") {
            val text = values?.get(0) as String
            MetricsReporter.onCursorMove(text, values!![1] as Int)
            return true
        }
        if (moduleId == "activity_setting") {
            if (eventId == "reportPageExposure") {
                val arg = values!![0] as Map<String, String>
                AnalysisReporter.instance.report("10263", arg)
            } else if (eventId == "reportPreferenceClick") {
                val arg = values!![0] as Map<String, String>
                AnalysisReporter.instance.report("10264", arg)
            }
            return true
        }
        // Event ids this when does not match do not return. They go on to the KeyboardPresent
        // checks further down: onFastDelPress, 10286, and finally the catch-all that returns true.
        if (moduleId == "KeyboardPresent") {
            when (eventId) {
                "onUpdateSelection" -> {
                    if (values != null) {
                        val oldSelStart = values[0] as Int
                        val oldSelEnd = values[1] as Int
                        val newSelStart = values[2] as Int
                        val cursorStart = values[3] as Int
                        // assistMethod keeps its value across events. This branch only sets it to
                        // "4", and nothing in this handler clears it.
                        if (values[4] as Boolean) {
                            assistMethod = "4"
                        }
                        LongInputStats.instance.recordInput(cursorStart)
                    }
                    val finishType = FinishedType.BY_MOVE_CURSOR
                    InputFlowState.instance.finishCode = when {
                        finishType == FinishedType.BY_CLICK -> 1
                        finishType == FinishedType.BY_REINPUT -> 2
                        finishType == FinishedType.BY_FLING_LEFT -> 3
                        else -> 4
                    }
                    return true
                }
                "onSoftKeyFinish" -> {
                    val k = values!![0] as SoftKey
                    val input = values[1] as FinishedType
                    onKeyAction(k, input)
                    return true
                }
                "onSelectLeftList" -> {
                    val from = values!![0] as Int
                    val way = values[1] as String
                    onCandidateSelected(from, way)
                    return true
                }
                "onDeleteAll" -> {
                    val f = values!![0] as FinishedType
                    MetricsReporter.onDeleteAll(f)
                    // BY_CLICK maps to 1, BY_REINPUT to 2, BY_FLING_LEFT to 3, and any other type
                    // to 4.
                    InputFlowState.instance.finishCode = when {
                        f == FinishedType.BY_CLICK -> 1
                        f == FinishedType.BY_REINPUT -> 2
                        f == FinishedType.BY_FLING_LEFT -> 3
                        else -> 4
                    }
                    return true
                }
                "SentSentenceRecommend" -> {
                    reportSentenceRecommend(values!![0] as ArrayList<WordInfo>)
                    return true
                }
                "onSoftKeyDown" -> {
                    onKeyDown(values!![0] as SoftKey)
                    return true
                }
                "onFullSelectList" -> {
                    val index = values!![0] as Int
                    EngineApiHolder.instance.endSession(index)
                    return true
                }
            }
        }

        // Other events from this module are not returned here and continue to the checks below.
        if (moduleId == "HwKeyEventResponser") {
            if (eventId == "notifyKeyboardFinish") {
                val k = values!![0] as SoftKey
                onKeyAction(k, values[1] as FinishedType)
                return true
            }
            if (eventId == "onCommitTextByComposing") {
                val text = values!![0] as String
                val params = CommitParams()
                params.text = text
                params.isComposing = true
                params.tag = "AbstrctVcode|onCommitTextByComposing"
                params.language = CommitParams.CommitLanguage.HAND
                params.source = CommitParams.CandidateSource.CLICKCANDIDATE
                onTextCommitted(params)
                return true
            }
        }
        // Unmatched events from this module fall through to the checks below.
        if (moduleId == "IMEInputMethodService") {
            when (eventId) {
                "sendAllText" -> {
                    val text = values!![0] as String
                    CommitTracker.instance.sendAll(text)
                    return true
                }
                "sendTextAndClear" -> {
                    // Voice result and session state are cleared, and the input text is reported,
                    // before the sent text reaches the voice trackers.
                    VoiceResultTracker.instance.reset()
                    VoiceSessionControl.instance.finish()
                    InputTextTracker.instance.reportAndReset()
                    VoiceTextTracker.instance.sendText(values!![0] as String)
                    VoiceTraceReporter.instance.handleSendAndClear(values[0] as String)
                    return true
                }
                "manualMoveCursor" -> {
                    val length = values!![0] as Int
                    VoiceSessionControl.instance.moveCursor(length)
                    InputTextTracker.instance.addLength(length)
                    return true
                }
                "showKeyboard" -> {
                    handleSoftInputState(true)
                    SessionState.instance.onShowKeyboard()
                    return true
                }
                "onShowInputPresentChanged" -> {
                    val type1 = values!![0] as InputPresent
                    val type2 = values[1] as InputPresent
                    onPanelSwitched(type1, type2)
                    return "10185" != eventId
                }
                "hideKeyboard" -> {
                    handleSoftInputState(false)
                    // The timing fields are zeroed and the tracker is marked finished, so a
                    // duration is not carried over a hide.
                    val tracker = DurationReport.instance
                    if (tracker != null) {
                        tracker.startTime = 0L
                        tracker.endTime = 0L
                        tracker.isInputting = false
                        tracker.isFinished = true
                    }
                    SessionState.instance.onHideKeyboard()
                    return true
                }
            }
        }
        if (eventId == "onClickTopToolBar") {
            reportToolbarClick(values!![0] as ToolBoxType)
            return true
        }
        // This pair returns here, so the later CandidateView block never sees onScrolled.
        if (moduleId == "CandidateView" && eventId == "onScrolled") {
            val dx = values!![0] as Int
            val dy = values[1] as Int
            EngineApiHolder.instance.handleCandidateViewScrolled(dx)
            return true
        }
        if ((moduleId == "ComposeHelper" || moduleId == "ExternalComposingView") && eventId == "updateComposing") {
            reportErrorInfo(values!![0] as ComposingInfo?)
            return true
        }
        if ((moduleId == "CloudWordHelper" || moduleId == "ExternalComposingCloudView") && eventId == "updateComposing") {
            // A null word still applies an empty ComposingInfo. cloudVersion is filled only when
            // the word is a CloudWordInfo.
            val info = ComposingInfo()
            val word = values!![0] as WordInfo?
            if (word is CloudWordInfo) {
                info.cloudVersion = word.cloudVersion
            }
            if (word != null) {
                info.alignInfo = word.word
                info.cloudSource = word.cloudSource
                info.wordSource = word.source
                info.wordType = word.wordType
                info.wordConfidence = word.cloudConfidence
            }
            applyComposingInfo(info)
            return true
        }
        if (moduleId == "CandidateBar") {
            when (eventId) {
                "handleSmsClickVcode" -> {
                    AnalysisReporter.instance.report("10170")
                    return true
                }
                // no return here: the event keeps going through the checks below
                "refreshCandidateBar" -> {
                    val info = values!![0] as ArrayList<WordInfo>?
                    val order = values[1] as Int
                    CandidateState.instance.index = order
                    updateCandidates(info)
                }
                "showCandidateBar" -> {
                    // Returning false while the panel is not running leaves the event unhandled,
                    // and the candidate index is not updated.
                    if (!PanelModule.instance.isRunning())
                        return false
                    val info = values!![0] as ArrayList<WordInfo>?
                    val order = values[1] as Int
                    val page = values[2] as Int
                    CandidateState.instance.index = order
                    reportCandidates(info)
                    return true
                }
                "clickCandidate" -> {
                    val page = values!![0] as Int
                    val order = values[1] as List<WordInfo>
                    reportWordClick(page, order)
                    return true
                }
                "handleSmsShowVcode" -> {
                    AnalysisReporter.instance.report("10169")
                    return true
                }
            }
            // Reached only by CandidateBar events the when did not return for, including
            // refreshCandidateBar. Ids other than 10148 continue to the checks below.
            if (eventId == "10148") {
                handleContactNumber(values!![0] as List<WordInfo>)
                return true
            }
        }
        // Every event from this module is counted, whatever its eventId. Stats are refreshed
        // first, then pageOpenCount goes up by one per event.
        if (moduleId == "jumpToFullCandidate") {
            val present = InputStatUtils.getDefaultPresentType()
            val stats = CandidateStats.instance
            stats.refresh()
            stats.pageOpenCount++
            AnalysisReporter.instance.report("10020", mapOf("type" to present.toString()))
            return true
        }
        // showFullCandidate stays unhandled while the panel is not running. Every other event from
        // this module is handled without doing anything.
        if (moduleId == "CandidateFullLayoutManager") {
            if (eventId == "showFullCandidate") {
                if (!PanelModule.instance.isRunning())
                    return false
                CandidateState.instance.setEndIndex(values!![0] as Int)
            }
            return true
        }
        if (moduleId == "WuBiCandidateFullView") {
            if (eventId == "clickSelectWuBi") {
                EngineApiHolder.instance.clickedWuBiCandidate()
            }
            return true
        }
        if (moduleId == "WuBiDataManager") {
            if (eventId == "setWuBiCandidateChooseType") {
                val type = values!![0] as Int
                EngineApiHolder.instance.setWuBiChooseType(type)
            }
            return true
        }
        if (moduleId == "PinyinDataManager") {
            if (eventId == "10250") {
                // A first value that is not a list, or is empty, reports nothing but is still
                // handled. When reported, the first element must be a WordInfo.
                val result = values!![0] as? List<*>
                if (result != null && result.isNotEmpty()) {
                    val param1 = InputStatUtils.getDefaultPresentType().toString()
                    val param2 = InputStatUtils.getCurrentFlagCode()
                    val param3 = (result[0] as WordInfo).chatRecommendSource.toString()
                    HandlerHub.instance.engineHandler.post(
                        FeReportTaskRunnable(param1, param2, param3, 1)
                    )
                }
            }
            return true
        }
        if (moduleId == "InputPanelImpl") {
            when (eventId) {
                "commitText" -> {
                    // onCommitText runs even when no CommitParams came with the event.
                    if (values != null) {
                        if (values.isNotEmpty()) {
                            val params = values[0]
                            if (params is CommitParams) {
                                onTextCommitted(params)
                            }
                        }
                    }
                    SessionState.instance.onCommitText()
                    return true
                }
                "sendKeyEvent" -> {
                    val keyCode = values!![0] as Int
                    onDeleteKey(keyCode, values[1] as FinishedType)
                    return true
                }
                "sendKeyChar" -> {
                    val keyChar = values!![0] as Char
                    resetState()
                    return true
                }
            }
        }
        if (moduleId == "ImeViewImpl") {
            val config = ImeViewManager2.instance.config
            if (eventId == "10262") {
                val engineApi = EngineApiHolder.instance
                val width = values!![0] as Int
                val height = values[1] as Int
                engineApi.setLayoutParams(width, height)
            } else if (eventId == "10254") {
                val mode = config.mode
                val adHeight = AdStats.adHeight()
                val adWidth = AdStats.adWidth()
                // Only modes 1, 3 and 6 count as ad mode, and the report needs at least one
                // non-zero ad dimension. For example, mode 3 with height 0 and width 0 posts
                // nothing.
                val isAdMode = mode == 1 || mode == 3 || mode == 6
                if (isAdMode && (adHeight != 0 || adWidth != 0)) {
                    HandlerHub.instance.engineHandler.post(
                        ReportTaskRunnable(mode.toString(), adHeight.toString(), adWidth.toString(), 2)
                    )
                }
            }
            // This runs for every ImeViewImpl event, so each one must carry two Ints at values[0]
            // and values[1].
            val engineApi = EngineApiHolder.instance
            val width = values!![0] as Int
            val height = values[1] as Int
            engineApi.setLayoutParams(width, height)
            return true
        }
        if (moduleId == "InputSceneManager" && eventId == "reportSearch") {
            val fromPkg = values!![0] as String
            val times = values[1] as Long
            val screen = values[2] as Int
            AnalysisReporter.instance.report(
                "10344",
                mapOf(
                    "app_pkg" to fromPkg,
                    "times" to times.toString(),
                    "pre_screen" to screen.toString()
                )
            )
            return true
        }
        if (moduleId == "KeyboardPresent" && eventId == "onFastDelPress") {
            CounterState.instance.increment()
            return true
        }
        if (moduleId == "VivoHwEngine" && eventId == "decodeHandwriting") {
            val state = HandwriteState.instance
            state.decodeStartTime = System.currentTimeMillis()
            state.decodeResult = null
            return true
        }
        if (moduleId == "KeyboardPresent" && eventId == "10286") {
            val type = values!![0] as Int
            AnalysisReporter.instance.report(eventId, mapOf("type" to type.toString()))
            return true
        }
        // onMainVoiceSettingClick, onMainVoiceQuit and onTempVoiceCancelOrLanguageSwitch do not
        // return after reporting, and neither do unmatched ids. All of them continue to the checks
        // below.
        if (moduleId == "VoiceEngineTracker"
            || moduleId == "VoiceKeyboardBaseContainer"
            || moduleId == "VoiceQuickKeyboardContainer") {
            val recognizer = VoiceRecognizer.instance
            val symbolState = SymbolState.instance
            val voiceState = VoiceProcessState.instance
            when (eventId) {
                "handleEndState" -> {
                    recognizer.handleEndState(
                        values!![0] as Int,
                        values[1] as String,
                        values[2] as String,
                        values[3] as String,
                        values[4] as Boolean,
                        values[5] as String,
                        values[6] as Int
                    )
                    return true
                }
                "onError" -> {
                    // A missing or non-Int code is passed on as null rather than throwing.
                    val code = values?.getOrNull(0)
                    voiceState.reportError(code as? Int)
                    return true
                }
                "handleEngineMode" -> {
                    val engineMode = values!![0] as String
                    val engineModeCopy = values[0] as String
                    symbolState.tertiary = (values[1] as Int).toString()
                    recognizer.setEngineMode(engineMode)
                    return true
                }
                "onMainVoiceSettingClick" -> {
                    AnalysisReporter.instance.report("10245")
                }
                "handleVoiceSid" -> {
                    symbolState.setPrimary(values!![0] as String)
                    return true
                }
                "setVoiceInput" -> {
                    recognizer.setVoiceInput(values!![0] as Int)
                    return true
                }
                "onMainVoiceQuit" -> {
                    val type = (values!![0] as Int).toString()
                    val map = mapOf("exit_type" to type)
                    AnalysisReporter.instance.report("10255", map)
                }
                "handleVoiceCancel" -> {
                    VoiceSessionControl.instance.cancel()
                    return true
                }
                "onAudioProcess" -> {
                    // Anything other than a ByteArray is dropped, and the event still counts as
                    // handled.
                    val audio = values?.getOrNull(0) as? ByteArray
                    if (audio != null) {
                        voiceState.feedAudio(audio)
                    }
                    return true
                }
                "onEnd" -> {
                    val text = values!![0] as String
                    // finish receives the text only when it is non-empty. end runs either way.
                    if (!TextUtils.isEmpty(text)) {
                        voiceState.finish(text)
                    }
                    voiceState.end()
                    return true
                }
                "handleVoiceResult" -> {
                    val result = values!![0] as String
                    val finalResult = values[1] as String
                    VoiceSessionControl.instance.onResult(result, finalResult)
                    VoiceResultTracker.instance.updateResult(result, finalResult)
                    CommitTracker.instance.recordText(finalResult)
                    return true
                }
                "onTempVoiceCancelOrLanguageSwitch" -> {
                    val option = values!![0] as Int
                    val map = HashMap<String, String>()
                    map["op_options"] = option.toString()
                    AnalysisReporter.instance.report("10244", map)
                }
                "handleBusinessProId" -> {
                    // The previous symbol state is cleared before the new secondary value is
                    // stored.
                    symbolState.reset()
                    symbolState.setSecondary(values!![0] as String)
                    return true
                }
                "handleResponseTime" -> {
                    VoiceRecognizer.reportResponseTime(values?.getOrNull(0) as? Map<String, String>)
                    return true
                }
                "onRecordStart" -> {
                    voiceState.start()
                    return true
                }
            }
        }
        // Every event from this module is handled, including ids the when does not list.
        if (moduleId == "SpeechCandidate") {
            when (eventId) {
                "onSpeechCandidateClicked" -> {
                    AnalysisReporter.instance.report("10173", values!![0] as HashMap<String, String>)
                }
                "onSpeechCandidateChange" -> {
                    val clickState = if (values!![0] as Boolean) 1 else 0
                    val clickPath = values[1] as Int
                    val arg = mapOf(
                        "click_state" to clickState.toString(),
                        "click_path" to clickPath.toString()
                    )
                    AnalysisReporter.instance.report("10256", arg)
                }
                "onSpeechCandidateSessionEnd" -> {
                    AnalysisReporter.instance.report("10257", values!![0] as HashMap<String, String>)
                }
                "onSpeechCandidateOpen" -> {
                    AnalysisReporter.instance.report("10172", values!![0] as HashMap<String, String>)
                }
            }
            return true
        }
        // Unmatched CloudWord events fall through to later checks. Unmatched CloudChatRecommend
        // events return false straight away.
        if (moduleId == "CloudWord") {
            when (eventId) {
                "reportCloudCornerIssue" -> {
                    val present = InputStatUtils.getCurrentAppCode().toString()
                    val flag = InputStatUtils.getCurrentFlagCode()
                    HandlerHub.instance.engineHandler.post(CacheKeyTask(present, flag, 2))
                    return true
                }
                "containsCloudWord" -> {
                    CandidateState.instance.markDirty()
                    return true
                }
                "handleBestWordVcode" -> {
                    val bestWord = values!![0] as String
                    val arg = HashMap<String, String>()
                    arg["cloud_best_word"] = bestWord
                    arg.toString()
                    AnalysisReporter.instance.report("10116", arg)
                    return true
                }
                "reportCloudErrorIssue" -> {
                    val present = InputStatUtils.getCurrentAppCode().toString()
                    val flag = InputStatUtils.getCurrentFlagCode()
                    HandlerHub.instance.engineHandler.post(ErrorReportTask(present, flag, 1))
                    return true
                }
                "reportCloudRequest" -> {
                    val present = InputStatUtils.getCurrentAppCode().toString()
                    val flag = InputStatUtils.getCurrentFlagCode()
                    HandlerHub.instance.engineHandler.post(ReportTaskRunnable2(present, flag, 2))
                    return true
                }
            }
        } else if (moduleId == "CloudChatRecommend") {
            if (eventId == "reportChatRecommendRequest") {
                val present = InputStatUtils.getDefaultPresentType().toString()
                val flag = InputStatUtils.getCurrentFlagCode()
                HandlerHub.instance.engineHandler.post(ErrorReportTask(present, flag, 3))
                return true
            }
            if (eventId == "reportChatRecommendResponse") {
                val present = InputStatUtils.getDefaultPresentType().toString()
                val flag = InputStatUtils.getCurrentFlagCode()
                HandlerHub.instance.engineHandler.post(EventReportTask(present, flag, 3))
                return true
            }
            return false
        }
        if (moduleId == "OperationWord") {
            when (eventId) {
                "handleResponseVcode" -> {
                    val arg = values!![0] as Map<String, String>
                    arg.toString()
                    AnalysisReporter.instance.report("10118", arg)
                    return true
                }
                "handleRequestVcode" -> {
                    val arg = values!![0] as Map<String, String>
                    arg.toString()
                    AnalysisReporter.instance.report("10117", arg)
                    return true
                }
                "processVcodeLoadResult" -> {
                    val arg = values!![0] as Map<String, String>
                    arg.toString()
                    AnalysisReporter.instance.report("10119", arg)
                    return true
                }
            }
        }
        if (moduleId == "ToolBoxView") {
            when (eventId) {
                "clickTranslate" -> {
                    // Post-increment, so the first click reports "0", the next "1", and so on for
                    // the life of this instance. The value goes out under an empty key. 10150 and
                    // 10153 follow the same pattern with their own counters.
                    AnalysisReporter.instance.report("10155", mapOf("" to (lastSource++).toString()))
                    HandlerHub.instance.engineHandler.post(StartupTask(22))
                    return true
                }
                "10061" -> {
                    val param = values!![0] as Boolean
                    AnalysisReporter.instance.report(eventId, mapOf("mode" to if (param) "2" else "1"))
                    return true
                }
                "10133" -> {
                    // A null editor info or package name reports "unknow", which is then mapped
                    // like any other package.
                    val pkg = service.currentInputEditorInfo?.packageName ?: "unknow"
                    // Keyboard mode 2 reports is_gamekb as "1". Any other mode reports "0".
                    val mode = if (InputStatUtils.getKeyboardMode() == 2) "1" else "0"
                    AnalysisReporter.instance.report(
                        eventId,
                        mapOf("is_gamekb" to mode, "pkg" to InputStatUtils.mapPackageId(pkg))
                    )
                    return true
                }
                "10150" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("" to (lastOffset++).toString()))
                    return true
                }
                "10152" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("path" to values?.get(0).toString()))
                    return true
                }
                "10153" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("" to (pageExposureCount++).toString()))
                    return true
                }
                "10235" -> {
                    val type = values!![0] as Int
                    val curPkg = service.currentInputEditorInfo?.packageName ?: "unkonw"
                    AnalysisReporter.instance.report(
                        eventId,
                        mapOf("type" to type.toString(), "back_app" to InputStatUtils.mapPackageId(curPkg))
                    )
                    return true
                }
            }
        }

        // Only 10229 and 10227 are handled. Any other event from this module returns false.
        if (moduleId == "MechanicalSkinSetting") {
            if (eventId == "10229") {
                val type = values!![0] as Int
                SkinStyleHolder.instance.reset()
                SkinStyleHolder.setMechanicalSkinType(type)
            } else {
                if (eventId != "10227") {
                    return false
                }
                val type = values!![0] as Int
                HandlerHub.instance.engineHandler.post(StatisticsReportTask(type, 2))
            }
            return true
        }

        // values[0] is read as an Int before the eventId check, so every event from this module
        // must carry one. Ids other than 10160 and 10161 then continue to the checks below.
        if (moduleId == "PhraseGuideDialog") {
            val type = (values!![0] as Int).toString()
            val curPkg = service.currentInputEditorInfo?.packageName ?: "unkown"
            val pkg = InputStatUtils.mapPackageId(curPkg)
            if (eventId == "10160") {
                AnalysisReporter.instance.report(eventId, mapOf("guid_type" to type, "pkg" to pkg))
                return true
            }
            if (eventId == "10161") {
                AnalysisReporter.instance.report(eventId, mapOf("guid_type" to type, "pkg" to pkg))
                return true
            }
        }
        if (moduleId == "CandidateView") {
            when (eventId) {
                "10146" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("exposure" to 0.toString()))
                    return true
                }
                "10147" -> {
                    // This handler only ever sets candidateClicked to true.
                    candidateClicked = true
                    AnalysisReporter.instance.report(eventId, mapOf("click" to 0.toString()))
                    return true
                }
                "10296" -> {
                    AnalysisReporter.instance.report(eventId)
                    return true
                }
                "10297" -> {
                    val btName = values!![0]!!.toString()
                    AnalysisReporter.instance.report(eventId, mapOf("bt_name" to btName))
                    return true
                }
            }
        }
        if ((moduleId == "ResizeView" || moduleId == "LeftQuickbar" || moduleId == "RightQuickbar")
            && eventId == "reportAdjust") {
            val type1 = (values!![0] as Int).toString()
            val type2 = (values[1] as Int).toString()
            AnalysisReporter.instance.report("10171", mapOf("kb_type" to type1, "adjust_type" to type2))
            return true
        }
        // These ids match whatever the module is, unless an earlier module branch already
        // returned.
        when (eventId) {
            "10010" -> {
                val info = values!![0] as? WordInfo
                if (info != null) {
                    val present = InputStatUtils.getDefaultPresentType()
                    CandidateStats.instance.refresh()
                    val cloudInfo = info as? CloudWordInfo
                    // Words that are not CloudWordInfo report an empty cloud_ver.
                    val cloudVersion: String = if (cloudInfo != null) cloudInfo.cloudVersion else ""
                    val arg = linkedMapOf(
                        "type" to present.toString(),
                        "word_type" to info.wordType.toString(),
                        "word_source" to info.source.toString(),
                        "cloud_source" to info.cloudSource.toString(),
                        "cloud_ver" to cloudVersion,
                        "word_conf" to info.cloudConfidence
                    )
                    AnalysisReporter.instance.reportWithModule(eventId, moduleId, arg)
                    // A cloudSource of -1 skips the second report. version is cloudVersion only
                    // for cloud-type words and "0" for all others.
                    if (info.cloudSource != -1) {
                        val version = if (WordInfo.WordType.CLOUD.valueEquals(info.wordType)) cloudVersion else "0"
                        val presentCode = present.toString()
                        HandlerHub.instance.engineHandler.post(ReportTaskRunnable2(presentCode, version, 3))
                    }
                }
                return true
            }

            "10053" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("win" to "1"))
                return true
            }

            "10056" -> {
                val present = InputStatUtils.getCurrentPresentCategory()
                CandidateStats.instance.refresh()
                AnalysisReporter.instance.report("10056", mapOf("type" to present.toString()))
                return true
            }

            "10089" -> {
                MetricsReporter.report(moduleId, eventId, seg, `object`, values)
                ShootRegistry.dispatch(moduleId, eventId, seg, values)
                return true
            }

            "10122" -> {
                val present = InputStatUtils.getCurrentAppCode().toString()
                CandidateStats.instance.refresh()
                // Stats are refreshed even when the flag is false and nothing is reported.
                if (values!![0] as Boolean)
                    AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("type" to present))
                return true
            }

            "10126" -> {
                val stickerType = values!![0] as String
                val stickerCategory = values[1] as String
                AnalysisReporter.instance.reportWithModule(
                    eventId, moduleId, mapOf(
                        "sticker_type" to stickerType,
                        "sticker_category" to stickerCategory
                    )
                )
                return true
            }

            "10127" -> {
                val map = HashMap<String, String>()
                map["sticker_type"] = values!![0] as String
                map["sticker_category"] = values[1] as String
                map["sticker_content"] = values[2] as String
                map["loc"] = values[3] as String
                map["num"] = values[4] as String
                map["app_pkg"] = InputStatUtils.getBackAppCode()
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, map)
                return true
            }

            "10130" -> {
                val arg = HashMap<String, String>()
                arg["content"] = values!![0] as String
                arg["pic_uuid"] = values[1] as String
                arg["pic_cnt"] = values[2] as String
                arg["sticker_cnt"] = values[3] as String
                arg["is_input"] = values[4] as String
                arg["group_tag"] = values[5] as String
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, arg)
                return true
            }

            "10131" -> {
                val arg = HashMap<String, String>()
                arg["sticker_source"] = values!![0] as String
                arg["loc"] = values[1] as String
                val picUuid = values[2]
                if (picUuid != null)
                    arg["pic_uuid"] = picUuid as String
                // app_pkg is added only when the back app code is "1" or "2". Other codes leave
                // the key out.
                if (InputStatUtils.getBackAppCode() == "2" || InputStatUtils.getBackAppCode() == "1") {
                    arg["app_pkg"] = InputStatUtils.getBackAppCode()
                }
                val sessionId = values[3]
                if (sessionId != null)
                    arg["session_id"] = sessionId as String
                arg["group_tag"] = values[4] as String
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, arg)
                return true
            }

            "10134" -> {
                val modifyType = values!![0] as String
                // seg must be non-null for 10134, or the !! throws.
                AnalysisReporter.instance.report(
                    eventId, mapOf(
                        "modify_path" to seg!!,
                        "modify_type" to modifyType
                    )
                )
                return true
            }

            "10135" -> {
                val gameType = values!![0] as String
                val isGameKb = if (InputStatUtils.getKeyboardMode() == 2) "1" else "0"
                val pkg = service.currentInputEditorInfo?.packageName ?: "unkonw"
                val mappedPkg = InputStatUtils.mapPackageId(pkg)
                val phraseId = values[1] as String
                AnalysisReporter.instance.report(
                    eventId, mapOf(
                        "tab_name" to gameType, "is_gamekb" to isGameKb,
                        "pkg" to mappedPkg, "phr_id" to phraseId
                    )
                )
                return true
            }

            "10136", "10137" -> {
                val contactSwitch = SettingStore.getBoolean("contactsAssociateSwitch")
                // SettingStore may return something other than a Boolean. Such a value is sent as
                // its string, and null is sent as "".
                val isContactTel = if (contactSwitch is Boolean) {
                    if (contactSwitch) "1" else "0"
                } else {
                    contactSwitch?.toString() ?: ""
                }
                AnalysisReporter.instance.report(eventId, mapOf("is_contact_tel" to isContactTel))
                return true
            }

            "10141" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf())
                return true
            }

            "10143", "10144", "10145" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10149" -> {
                val map = HashMap<String, String>()
                map["t_type"] = values!![0] as String
                map["pic_source"] = values[1] as String
                map["group_tag"] = values[2] as String
                // Back app codes other than "1" and "2" are reported as "0".
                if (InputStatUtils.getBackAppCode() != "2" && InputStatUtils.getBackAppCode() != "1") {
                    map["back_app"] = "0"
                } else {
                    map["back_app"] = InputStatUtils.getBackAppCode()
                }
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, map)
                return true
            }

            "10152" -> {
                AnalysisReporter.instance.report(eventId, mapOf("path" to values?.get(0).toString()))
                return true
            }

            "10175" -> {
                val map = HashMap<String, String>()
                map["mode"] = (values!![0] as Int).toString()
                map["setting_path"] = (values[1] as Int).toString()
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, map)
                return true
            }

            "10177" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("type" to values!![0] as String))
                return true
            }

            "10179" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("type" to values!![0] as String))
                return true
            }

            "10180", "10181", "10182", "10183", "10184" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10185" -> {
                val path = (values!![0] as Int).toString()
                val backApp = InputStatUtils.getBackAppCode()
                AnalysisReporter.instance.reportWithModule(
                    eventId, moduleId, mapOf("path" to path, "back_app" to backApp)
                )
                return true
            }

            "10188" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10189" -> {
                val type = values!![0] as Int
                AnalysisReporter.instance.report(eventId, mapOf("type" to type.toString()))
                return true
            }

            "10190" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10191" -> {
                val type = values!![0] as Int
                AnalysisReporter.instance.report(eventId, mapOf("type" to type.toString()))
                return true
            }

            "10194" -> {
                val present = InputStatUtils.getDefaultPresentType()
                val engine = CoreEngine.instance
                val composingInfo = CoreEngine.Helpers.query(engine, EngineRequest.QUERY_COMPOSING_INFO).composingInfo
                val align = composingInfo?.alignInfo ?: ""
                // del_num counts the align string after two replacements: the two-unit sequence
                // becomes a single "." and apostrophes are removed. For example, "ni'hao" becomes
                // "nihao" and reports 5. A null composing info gives an empty string and reports
                // 0.
                val tmp = align.replace("\ud840\udccb", ".").replace("'", "")
                AnalysisReporter.instance.report(
                    eventId, mapOf(
                        "del_num" to tmp.length.toString(),
                        "type" to present.toString()
                    )
                )
                return true
            }

            "10197" -> {
                val present = InputStatUtils.getDefaultPresentType()
                AnalysisReporter.instance.report(eventId, mapOf("type" to present.toString()))
                return true
            }

            "10203" -> {
                val state = values!![0] as Int
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("state" to state.toString()))
                return true
            }

            "10205" -> {
                DurationReport.Helper.reportState((values!![0] as Int).toString())
                return true
            }

            "10208" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf("bqb_url" to values!![0] as String))
                return true
            }

            "10212" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf())
                return true
            }

            "10214" -> {
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, mapOf())
                return true
            }

            "10215" -> {
                val arg = HashMap<String, String>()
                arg["session_id"] = values!![0] as String
                arg["pic_uuid"] = values[1] as String
                arg["bqb_source"] = values[2] as String
                arg["from"] = values[3] as String
                arg["aigc_type"] = values[4] as String
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, arg)
                return true
            }

            "10216" -> {
                val arg = HashMap<String, String>()
                arg["session_id"] = values!![0] as String
                arg["pic_uuid"] = values[1] as String
                arg["loc"] = values[2] as String
                arg["app_pkg"] = InputStatUtils.getBackAppCode()
                arg["type"] = values[3] as String
                arg["url"] = values[4] as String
                arg["style"] = values[5] as String
                arg["subject"] = values[6] as String
                arg["theme"] = values[7] as String
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, arg)
                return true
            }

            "10223" -> {
                val stat = values!![0] as Int
                AnalysisReporter.instance.report(eventId, mapOf("stat" to stat.toString()))
                return true
            }

            "10225" -> {
                // String concatenation turns a null element into "null" instead of throwing.
                val cType = "" + values!![0]
                AnalysisReporter.instance.report(eventId, mapOf("c_type" to cType))
                return true
            }

            "10226" -> {
                val cType = "" + values!![0]
                AnalysisReporter.instance.report(eventId, mapOf("c_type" to cType))
                return true
            }

            "10239" -> {
                val path = values!![0] as Int
                AnalysisReporter.instance.report(eventId, mapOf("path" to path.toString()))
                return true
            }

            "10252" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10260" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10279" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }

            "10292" -> {
                val map = HashMap<String, String>()
                map["from"] = values!![0] as String
                AnalysisReporter.instance.reportWithModule(eventId, moduleId, map)
                return true
            }

            "10294" -> {
                val num = (values!![0] as Int).toString()
                AnalysisReporter.instance.report("10294", mapOf("type" to num))
                return true
            }

            // 10345 to 10347 are reported and then keep going through the checks below
            "10345" -> {
                val url = values!![0] as String
                val date = values[1] as Long
                val state = values[2] as Int
                val reason = values[3] as String
                val num = values[4] as Int
                val isFirst = values[5] as Int
                val type = values[6] as Int
                AnalysisReporter.instance.report(
                    eventId, mapOf(
                        "URL" to url,
                        "date" to date.toString(),
                        "state" to state.toString(),
                        "reason" to reason,
                        "num" to num.toString(),
                        "is_first" to isFirst.toString(),
                        "type" to type.toString()
                    )
                )
            }

            "10346" -> {
                val timestamp = values!![0] as Long
                val result = values[1] as Int
                AnalysisReporter.instance.report(
                    eventId, mapOf(
                        "timestamp" to timestamp.toString(),
                        "result" to result.toString()
                    )
                )
            }

            "10347" -> {
                val timestamp = values!![0] as Long
                AnalysisReporter.instance.report(eventId, mapOf("timestamp" to timestamp.toString()))
            }
        }
        // Every VWriteContainer event is handled, including ids the when does not list.
        if (moduleId == "VWriteContainer") {
            // model_type is "1" when the LLM switch reports online and "2" otherwise. It is read
            // once, before the id is matched.
            val model = if (LlmSwitchManagerHolder.manager.isOnline()) "1" else "2"
            when (eventId) {
                "10304" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString(),
                        "style" to values?.get(1).toString(),
                        "page" to values?.get(2).toString(),
                        "num" to values?.get(3).toString(),
                        "from" to values?.get(4).toString(),
                        "pkg" to EditorState.packageName
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10305" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString(),
                        "bt_name" to values?.get(1).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10306" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "style" to values?.get(0).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10307" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString(),
                        "style" to values?.get(1).toString(),
                        "num" to values?.get(2).toString(),
                        "pkg" to EditorState.packageName
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10308" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString(),
                        "style" to values?.get(1).toString(),
                        "bt_name" to values?.get(2).toString(),
                        "pkg" to EditorState.packageName
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10309" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10310" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10311" -> {
                    val map = mapOf(
                        "model_type" to model,
                        "subfunction" to values?.get(0).toString(),
                        "bt_name" to values?.get(1).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
            }
            return true
        }
        // Every event from this module is handled, even ids with no report.
        if (moduleId == "MultiDownloadHelper") {
            if (eventId == "10327") {
                val map = mapOf("page" to values?.get(0).toString())
                AnalysisReporter.instance.report(eventId, map)
            } else if (eventId == "10328") {
                val map = mapOf("button_name" to values?.get(0).toString())
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        // Every AutoFill event is handled, including unlisted ids.
        if (moduleId == "AutoFill") {
            when (eventId) {
                "10329" -> {
                    val map = mapOf(
                        "type" to InputStatUtils.getCurrentPresentCategory().toString(),
                        "enter_source" to values?.get(0).toString(),
                        "is_first_line" to values?.get(1).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10330" -> {
                    val map = mapOf(
                        "type" to InputStatUtils.getCurrentPresentCategory().toString(),
                        "enter_source" to values?.get(0).toString(),
                        "is_first_line" to values?.get(1).toString()
                    )
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10331" -> {
                    AnalysisReporter.instance.report(eventId)
                }
            }
            return true
        }
        if (eventId == "10312") {
            val map = mapOf(
                "from" to values?.get(0).toString(),
                "bt_name" to values?.get(1).toString()
            )
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (moduleId == "BaseHwView" && eventId == "stopHandwriting") {
            val duration = values!![0] as Long
            // toInt keeps the low 32 bits of the Long, so a duration above Int.MAX_VALUE wraps.
            HandwriteReport.lastDuration = duration.toInt()
            return true
        }
        if (moduleId == "HandWriteBaseView" && eventId == "stopKeyboardHandwriting") {
            val duration = values!![0] as Long
            HandwriteReport.lastDuration = duration.toInt()
            return true
        }
        if (moduleId == "TranslateManager" && eventId == "setUUID") {
            val translateState = TranslateState.instance
            translateState.uuid = values!![0] as String
            return true
        }
        if (moduleId == "TranslateView" && eventId == "10157") {
            reportTranslateView()
            return true
        }
        if (moduleId == "TranslateManager" && eventId == "setUUID") {
            val translateState = TranslateState.instance
            translateState.uuid = values!![0] as String
            return true
        }
        // When values is null this branch is skipped and the event continues below. A value that
        // is not MemoryStats reports nothing but still counts as handled.
        if (moduleId == "MemoryMonitor" && eventId == "10206" && values != null) {
            val extra = values[0] as? MemoryStats
            if (extra != null) {
                val map = HashMap<String, String>()
                map["mem_state"] = extra.memState().toString()
                map["mem_total"] = extra.memTotal().toString()
                map["mem_available"] = extra.memAvailable().toString()
                map["mem_level"] = extra.memLevel().toString()
                map["cur_time"] = extra.curTime().toString()
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        // BehaviorTrace is tried first, then CostStats. A value of neither type reports nothing
        // but is still handled. Other ids, or null values, return false.
        if (moduleId == "BehaviorTraceEventProcessor") {
            if (eventId == "10207" && values != null) {
                val map = HashMap<String, String>()
                val extra = values[0]
                val info = extra as? BehaviorTrace
                if (info != null) {
                    map["event_type"] = info.type.code.toString()
                    map["mem_tt"] = info.memTotal.toString()
                    map["mem_ava"] = info.memAvailable.toString()
                    map["cur_time"] = info.curTime.toString()
                    map["pkg"] = info.pkg
                    map["kb_type"] = info.kbType.toString()
                    map["trace"] = info.trace
                    map["cl_cost_tt"] = info.clCostTotal.toString()
                    map["cl_cost_dt"] = info.clCostDetail
                    map["cl_ext"] = info.clExt
                    map["cur_query"] = info.nativeInfo().curQuery
                    map["cur_nt_cost_dt"] = info.nativeInfo().curNativeTimecostDetail
                    map["cur_nt_cost_tt"] = info.nativeInfo().curNativeTimecostTotal
                    map["cur_nt_ext"] = info.nativeInfo().curNativeExtra
                    map["lst_nt_cost_dt"] = info.nativeInfo().lastNativeTimecostDetail
                    map["lst_nt_cost_tt"] = info.nativeInfo().lastNativeTimecostTotal
                    map["lst_nt_ext"] = info.nativeInfo().lastNativeExtra
                    AnalysisReporter.instance.report(eventId, map)
                } else {
                    val cost = extra as? CostStats
                    if (cost != null) {
                        map["event_type"] = cost.type.code.toString()
                        map["cl_cost_tt"] = cost.clCostTotal.toString()
                        map["cur_nt_cost_tt"] = cost.curNativeCostTotal
                        map["lst_nt_cost_tt"] = cost.lastNativeCostTotal
                        AnalysisReporter.instance.report(eventId, map)
                    }
                }
                return true
            }
            if (eventId == "10231" && values != null) {
                val extra = values[0] as? StuckInfo
                if (extra != null) {
                    StuckReport.Helper.reportPerformance(extra)
                }
                return true
            }
            return false
        }
        // For this module, only 10207 with non-null values counts as handled, even when its value
        // is not a String.
        var handled = false
        if (moduleId == "InfiniteLoopDetectTask") {
            if (eventId == "10207" && values != null) {
                val detail = values[0] as? String
                if (detail != null) {
                    val map = HashMap<String, String>()
                    map["event_type"] = PerformanceEventType.EXCEPTION_INFINITE_LOOP.code.toString()
                    map["cl_ext"] = detail
                    AnalysisReporter.instance.report(eventId, map)
                }
                handled = true
            }
            return handled
        }
        // Catch-all for KeyboardPresent. Any id not handled above returns true here, so the
        // eventId-only checks further down never see KeyboardPresent events. The module blocks
        // that follow work the same way for their own modules.
        if (moduleId == "KeyboardPresent") {
            if (eventId == "10247" && values != null) {
                val type = values[0] as Int
                HandlerHub.instance.engineHandler.post(StatisticsReportTask(type, 3))
            }
            return true
        }
        if (moduleId == "KbLayoutChoiceView") {
            if (eventId == "10213" && values != null) {
                val type = values[0] as Int
                HandlerHub.instance.engineHandler.post(KeyedTask(type, 1))
            }
            return true
        }
        if (moduleId == "Dragbar") {
            if (eventId == "10246" && values != null) {
                val type = values[0] as Int
                HandlerHub.instance.engineHandler.post(StuckReportTask(type, 0))
            }
            return true
        }
        if (moduleId == "SwitchHandwritingKeyboardDialog") {
            if (eventId == "10258") {
                if (values != null) {
                    val map = mapOf("exposureCount" to (values[0] as Int).toString())
                    AnalysisReporter.instance.report(eventId, map)
                }
            } else if (eventId == "10259" && values != null) {
                val map = mapOf("clickCount" to (values[0] as Int).toString())
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (moduleId == "SoftKeyboardViewHandwriteDetctor") {
            if (eventId == "onCommitTextByComposing") {
                val text = values!![0] as String
                val composing = values[1] as Boolean
                if (!TextUtils.isEmpty(text)) {
                    onCommitTextByComposing(text, composing)
                }
            }
            return true
        }
        // Reports whatever eventId arrives and takes the value from values[1], not values[0].
        if (moduleId == "ProOnlineGuide") {
            val map = mapOf("operate" to values?.get(1).toString())
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (moduleId == "VoiceTrace") {
            when (eventId) {
                "reportSessionEnd" -> {
                    // Both trackers receive the same session id and the same Int from values[1].
                    val textTracker = VoiceTextTracker.instance
                    val sessionId = values!![0] as String
                    textTracker.reportSessionEnd(values[1] as Int, sessionId)
                    val traceReporter = VoiceTraceReporter.instance
                    val traceSessionId = values[0] as String
                    traceReporter.reportSessionEnd(values[1] as Int, traceSessionId)
                }
                "10236" -> {
                    val map = LinkedHashMap<String, String>()
                    map["verLocal"] = values?.get(0).toString()
                    map["verNew"] = values?.get(1).toString()
                    map["errCode"] = values?.get(2).toString()
                    map["silent"] = values?.get(3).toString()
                    AnalysisReporter.instance.report(eventId, map)
                }
                "10237" -> {
                    val map = values?.get(0) as Map<String, String>
                    AnalysisReporter.instance.report(eventId, map)
                }
            }
            return true
        }
        if (eventId == "10282") {
            val from = values?.get(0) as Int
            val count = values?.get(1).toString()
            val state = values?.get(2).toString()
            val code = InputStatUtils.mapToolStatCode(from)
            // A code equal to "UnKnow" posts nothing, and the event is still handled.
            if ("UnKnow" != code) {
                HandlerHub.instance.engineHandler.post(DispatchTask(code, count, state, 1))
            }
            return true
        }
        if (eventId == "10283") {
            val type = values?.get(0) as Int
            val from = values?.get(1).toString()
            val count = values?.get(2).toString()
            val state = values?.get(3).toString()
            val code = InputStatUtils.mapToolStatCode(type)
            // Same "UnKnow" rule as for 10282: nothing is posted, but the event is handled.
            if ("UnKnow" != code) {
                HandlerHub.instance.engineHandler.post(SkinListUpdateTask(code, from, count, state, 1))
            }
            return true
        }
        if (eventId == "10287") {
            if (moduleId == "VWritePresent") {
                // A missing or null first value sends "" instead of throwing.
                val text = values?.getOrNull(0)?.toString() ?: ""
                HandlerHub.instance.engineHandler.post(EventReportTask(text, eventId, 0))
            } else if (moduleId == "FaceSearchPresent") {
                val text = values?.getOrNull(0)?.toString() ?: ""
                HandlerHub.instance.engineHandler.post(ReportTaskRunnable2(text, eventId, 1))
            } else if (moduleId == "CandidateInterceptorCommonPhrase") {
                val text = values?.getOrNull(0)?.toString() ?: ""
                HandlerHub.instance.engineHandler.post(CacheKeyTask(text, eventId, 0))
            } else if (moduleId == "CandidateInterceptorVMemory") {
                val text = values?.getOrNull(0)?.toString() ?: ""
                HandlerHub.instance.engineHandler.post(ErrorReportTask(text, eventId, 0))
            }
            return true
        }
        if (eventId == "10299") {
            val count = values?.get(0) as Int
            val toolBoxCount = values?.get(1).toString()
            val code = InputStatUtils.mapToolCode(count)
            // Counts that map to "UnKnow" are not reported, but the event is still handled.
            if ("UnKnow" != code) {
                val map = mapOf("bt_name" to code, "type" to toolBoxCount)
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (moduleId == "AccountLoginDialog") {
            if (eventId == "10288") {
                val map = mapOf(
                    "trigger_bt" to values?.get(0).toString(),
                    "type" to values?.get(1).toString()
                )
                AnalysisReporter.instance.report(eventId, map)
            } else if (eventId == "10289") {
                val map = mapOf(
                    "trigger_bt" to values?.get(0).toString(),
                    "type" to values?.get(1).toString()
                )
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        when (eventId) {
            "10273", "10274", "10275", "10277" -> {
                AnalysisReporter.instance.report(eventId)
                return true
            }
            "10276" -> {
                val map = LinkedHashMap<String, String>()
                map["subject"] = values?.get(0).toString()
                map["style"] = values?.get(1).toString()
                map["num"] = values?.get(2).toString()
                AnalysisReporter.instance.report(eventId, map)
                return true
            }
            "10278" -> {
                val memes = values?.get(0) as ArrayList<AIMemeData>
                // Each meme becomes "id,subId", joined by "|". Ids 3/1 and 5/2 give "3,1|5,2", and
                // an empty list gives "".
                val subStyle = memes.joinToString("|") { "${it.id},${it.subId}" }
                val map = LinkedHashMap<String, String>()
                map["substyle"] = subStyle
                AnalysisReporter.instance.report(eventId, map)
                return true
            }
            "10281" -> {
                val map = LinkedHashMap<String, String>()
                map["result"] = values?.get(0).toString()
                map["subject"] = values?.get(1).toString()
                map["style"] = values?.get(2).toString()
                map["bt_type"] = values?.get(3).toString()
                AnalysisReporter.instance.report(eventId, map)
                return true
            }
        }
        // Every event from this module is handled, including unlisted ids.
        if (moduleId == "dictDownload") {
            when (eventId) {
                "10270" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("from" to values?.get(0).toString()))
                }
                "10271" -> {
                    AnalysisReporter.instance.report(eventId, mapOf("library" to values?.get(0).toString()))
                }
                "10272" -> {
                    AnalysisReporter.instance.report(eventId)
                }
            }
            return true
        }
        if (moduleId == "SoftKeyLongDeletePopup") {
            if (eventId == "10285") {
                val map = LinkedHashMap<String, String>()
                map["function"] = values?.get(0).toString()
                map["type"] = values?.get(1).toString()
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (moduleId == "RevokeHelper") {
            if (eventId == "10290") {
                val map = LinkedHashMap<String, String>()
                map["type"] = values?.get(0).toString()
                AnalysisReporter.instance.report(eventId, map)
            } else if (eventId == "10291") {
                val map = LinkedHashMap<String, String>()
                map["type"] = values?.get(0).toString()
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (moduleId == "TopBarView") {
            if (eventId == "10332") {
                val map = LinkedHashMap<String, String>()
                map["pop_type"] = values?.get(0).toString()
                AnalysisReporter.instance.report(eventId, map)
            } else if (eventId == "10333") {
                val map = LinkedHashMap<String, String>()
                map["pop_type"] = values?.get(0).toString()
                map["dispear_way"] = values?.get(1).toString()
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (eventId == "10298") {
            val blurTheme = SkinApiGroup.instance.isBlurTheme()
            // The dark check comes first. Dark blur gives 2, any other blur gives 1, and no blur
            // gives 3.
            val colorMode = if (SkinApiGroup.instance.isBlurDarkTheme()) 2 else if (blurTheme) 1 else 3
            val packageName = EditorState.packageName
            // Only the two listed package names map to "1" and "2". Every other package, including
            // an empty one, reports "unknow".
            val fromWay = if (packageName == "com.vivo.globalsearch") "1"
                else if (packageName == "com.bbk.launcher2") "2" else "unknow"
            AnalysisReporter.instance.report(
                eventId, mapOf("mode" to colorMode.toString(), "from" to fromWay)
            )
            return true
        }
        // 10334 is reported without returning, so the checks below still run
        if (eventId == "10334") {
            val map = LinkedHashMap<String, String>()
            map["from"] = values?.get(0).toString()
            map["type"] = values?.get(1).toString()
            AnalysisReporter.instance.report(eventId, map)
        }
        if (eventId == "10313") {
            val map = LinkedHashMap<String, String>()
            map["stat"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10314") {
            val map = LinkedHashMap<String, String>()
            map["stat"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10315") {
            val map = LinkedHashMap<String, String>()
            map["bt_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10316") {
            val map = LinkedHashMap<String, String>()
            map["bt_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10317") {
            val map = LinkedHashMap<String, String>()
            map["bt_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10318") {
            val map = LinkedHashMap<String, String>()
            map["bt_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10319") {
            val map = LinkedHashMap<String, String>()
            map["bt_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10321") {
            val map = LinkedHashMap<String, String>()
            // model_type is "1" when the LLM switch reports online and "2" otherwise, as in the
            // VWriteContainer branch.
            map["model_type"] = if (LlmSwitchManagerHolder.manager.isOnline()) "1" else "2"
            map["subfunction"] = values?.get(0).toString()
            map["style"] = values?.get(1).toString()
            map["fw_time"] = values?.get(2).toString()
            map["cw_time"] = values?.get(3).toString()
            map["user_words"] = values?.get(4).toString()
            map["cw_words"] = values?.get(5).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10335") {
            val map = LinkedHashMap<String, String>()
            map["tab_name"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10337") {
            val map = LinkedHashMap<String, String>()
            map["function"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10338") {
            val map = LinkedHashMap<String, String>()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10339") {
            val map = LinkedHashMap<String, String>()
            map["title"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        // Every VmsManager event is handled. Only 10340 is reported.
        if (moduleId == "VmsManager") {
            if (eventId == "10340") {
                val map = mapOf(
                    "total_num" to values?.get(0).toString(),
                    "succ_num" to values?.get(1).toString(),
                    "insert_num" to values?.get(2).toString(),
                    "uk" to values?.get(3).toString(),
                    "msg" to values?.get(4).toString(),
                    "errCode" to values?.get(5).toString()
                )
                AnalysisReporter.instance.report(eventId, map)
            }
            return true
        }
        if (eventId == "10341") {
            val map = LinkedHashMap<String, String>()
            map["type"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10342") {
            val map = LinkedHashMap<String, String>()
            map["path"] = values?.get(0).toString()
            AnalysisReporter.instance.report(eventId, map)
            return true
        }
        if (eventId == "10343") {
            AnalysisReporter.instance.report(eventId)
            return true
        }
        // No branch matched, so the event is left for other handlers.
        return false
    }
}
