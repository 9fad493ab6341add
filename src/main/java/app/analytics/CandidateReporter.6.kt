package app.analytics

import android.text.TextUtils
import app.input.state.CandidateState
import collector.ShootCollector
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.BackgroundActionRunnable
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.main.StartupTask
import appcontext.AppContextHolder
import app.utils.ExtractedTextCache
import engine.result.CoreEngine
import engine.result.EngineRequest
import event.BaseEventHandler
import app.threading.HandlerHub
import keyboard.KeyboardState
import ime.present.FinishType
import registry.ShootRegistry
import shoot.MarkerShoot
import shoot.SessionStartShoot
import keyboard.SoftKey
import ime.stats.CandidateStats
import stats.CommitSession
import stats.ComposingTracker
import ime.stats.CounterState
import ime.stats.DeleteReporter
import ime.stats.FlagState
import ime.stats.ImeStatsTracker
import com.vivo.ai.ime.main.ImeViewImpl
import ime.stats.InputTextTracker
import stats.KeyCounter
import stats.KeyPressStats
import stats.SoftKeyTracker
import stats.TypingState
import ime.stats.VoiceTextTracker
import ime.stats.VoiceTraceReporter
import app.support.DictTask
import app.theme.tint.DelayedTask
import usage.CursorTracker
import usage.DeleteClickTask
import analytics.report.DurationReport
import usage.ReportUtil
import analytics.report.WordLengthReport
import app.util2.LogUtil2
import java.util.HashMap

/**
 * Turns soft keyboard show/hide and soft key events into analytics reports and updates the shared
 * stats singletons.
 */
class CandidateReporter : BaseEventHandler() {
    /**
     * Set when the keyboard is shown. The hide branch subtracts it to get the reported duration.
     */
    var startTime: Long = 0
    /**
     * Set to "3" by every delete key event.
     */
    var assistMethod: String? = null

    /**
     * Resets the per-session candidate counters and reports the soft keyboard
     * being shown or hidden.
     */
    fun handleSoftInputState(instantiate: Boolean) {
        // Candidate counters and cached word stats are reset on both show and hide.
        val inputStats = ImeStatsTracker.instance
        val cs = inputStats.candidateStats
        cs.reset()

        WordLengthReport.cachedLength = 0
        WordLengthReport.cachedWordNum = 0
        cs.selectCount = 0
        cs.commitCount = 0
        if (instantiate) {
            val ctx = inputStats.sessionState
            // Only a show submits the session id.
            AppContextHolder.instance!!.submit(ctx.sessionId)
        }

        val cur = IMEService.instance?.currentInputEditorInfo
        val curPn = cur?.packageName ?: "unkonw"
        if (instantiate) {
            // Report when popping up the soft keyboard
            KeyCounter.instance.reset()
            val reporter = ShootCollector.current
            reporter.report(SessionStartShoot())
            startTime = System.currentTimeMillis()
            AnalysisReporter.getTracker().report(
                "10001", mapOf(Pair("pkg", InputStatUtils.mapPackageId(curPn)))
            )
            AnalysisReporter.getTracker().report(
                "10233", mapOf(Pair("pkg", InputStatUtils.mapPackageId(curPn)))
            )
        } else {
            // Reports when hiding the soft keyboard.
            ImeViewImpl.instance.timeList.clear()
            SoftKeyTracker.instance.reset()

            val voiceTracker = VoiceTextTracker.instance
            // Pending voice callbacks are dropped before the text is cleared, so none of them runs
            // after the keyboard hides.
            voiceTracker.handler.removeCallbacks(voiceTracker.pendingTask)
            voiceTracker.text = ""
            voiceTracker.lastText = ""
            voiceTracker.count = 0

            val traceReporter = VoiceTraceReporter.instance
            LogUtil2.logDebug("TraceVoice10351", "handleSoftHide called")
            // The queued trace task is removed before stopTrace, so it cannot fire once tracing
            // has stopped.
            traceReporter.handler.removeCallbacks(traceReporter.traceTask)
            traceReporter.stopTrace()

            ShootRegistry.instance.reset()
            val reporter = ShootCollector.current
            reporter.report(MarkerShoot())

            val keyCounter = KeyCounter.instance
            val c = keyCounter.count
            val a = keyCounter.active
            val t = keyCounter.lastKeyCode
            // The flush is skipped when the last key code was 24 or 3. lastKeyCode is cleared to
            // -1 afterwards so the next session does not inherit it.
            if (a && c > 0 && t != 24 && t != 3) {
                keyCounter.flush()
            }
            keyCounter.lastKeyCode = -1
            val span = System.currentTimeMillis() - startTime
            val pn = IMEService.instance?.currentInputEditorInfo?.packageName ?: "unkonw"
            AnalysisReporter.getTracker().report(
                "10002", mapOf(Pair("pkg", InputStatUtils.mapPackageId(pn)), Pair("dur", span.toString()))
            )
            AnalysisReporter.getTracker().report(
                "10234", mapOf(Pair("pkg", InputStatUtils.mapPackageId(pn)), Pair("dur", span.toString()))
            )

            CursorTracker.reset()

        }
    }

    /*********** Key Events  */

    fun onKeyDown(key: SoftKey) {
        // 67 is the delete key. Its state is captured here before onKeyAction sees the same key.
        if (key.keycode == 67) {
            assistMethod = "3"
            val deleteReporter = CounterState.instance
            deleteReporter.count = 0
            val state = CoreEngine.Holder.instance.requestSync(
                EngineRequest.QUERY_COMPOSING_INFO, null
            ).composingInfo
            // Records whether composing text existed before the delete. onKeyAction reads this
            // flag to decide whether to submit DictTask(28).
            deleteReporter.flag = !TextUtils.isEmpty(state?.alignInfo)
            val inst = DeleteReporter.instance
            val info = CoreEngine.Holder.instance.requestSync(
                EngineRequest.QUERY_COMPOSING_INFO, null
            ).composingInfo
            // Snapshot of the composing text before the delete runs. onKeyAction compares its
            // length against the text after the delete.
            inst.text = info?.alignInfo.toString()
        }

        val counter = TypingState.instance
        if (key.keycode == 67) {
            counter.deleteFlag = 1
        }
    }

    /**
     * Reports a finished soft key action. Several branches return early, so the order of the
     * checks decides which reports a key produces.
     */
    fun onKeyAction(key: SoftKey, event: FinishType) {
        KeyPressStats.instance.flush()
        val ps = ComposingTracker.instance
        ps.lastPressTime = System.currentTimeMillis()
        ps.lastText = null
        val stats = ImeStatsTracker.instance
        val code = key.keycode
        // The flag survives only an enter key. Every other key clears it.
        if (code != 66) {
            stats.flag = false
        }
        run {
            val keyCounter = KeyCounter.instance
            // pendingCount goes up by one for each non-delete key and down by one for each delete,
            // never below 0. For example, two letters and then a delete leave it at 1 with
            // deleteFlag set. A non-delete key also flushes any deletes counted while active.
            if (code == 67) {
                if (keyCounter.active) {
                    keyCounter.count = (keyCounter.count + 1)
                }
                val cntPri = keyCounter.pendingCount
                if (cntPri > 0) {
                    CandidateStats.instance.deleteFlag = true
                    keyCounter.pendingCount = (cntPri - 1)
                }
            } else {
                keyCounter.pendingCount = (keyCounter.pendingCount + 1)
                if (keyCounter.active) {
                    if (keyCounter.count > 0) {
                        keyCounter.flush()
                    }
                }
            }
        }
        val candidataStats = stats.candidateStats
        when (event) {
            FinishType.BY_PRESS_MOVEUP_POPUP -> {
                if (key.isMixture) {
                    candidataStats.mixtureMoveUpCount = candidataStats.mixtureMoveUpCount + 1
                }
            }
            FinishType.BY_LONG_PRESS_POPUP -> {
                if (key.isMixture) {
                    candidataStats.mixtureLongPressCount = candidataStats.mixtureLongPressCount + 1
                }
            }
            else -> {
            }
        }

        // These ranges match Android's KEYCODE_0..9 (7..16) and KEYCODE_A..Z (29..54) values.
        if (code in 29..54 || code in 7..16) {
            CandidateStats.instance.refresh()
            val dur = DurationReport.instance
            // && binds tighter than ||, so this reads dur != null && (!dur.isInputting ||
            // dur.isFinished). A null DurationReport never posts the task.
            if (dur != null && !dur.isInputting || dur != null && dur.isFinished) {
                HandlerHub.Holder.instance.engineHandler.post(DelayedTask(22))
            }
        }
        // Keys -25, -23 and -12..-14 report their own event and return at the check below. They
        // never reach the soft key, text and delete tracking that follows.
        var reportEventId: String? = null
        when (key.keycode) {
            -25 -> {
                CandidateStats.instance.refresh()
                reportEventId = "10121"
            }
            -23 -> {
                CandidateStats.instance.refresh()
                val appCode = InputStatUtils.getCurrentPresentType()
                if (appCode == 1 || appCode == 2) {
                    val ti = CoreEngine.Holder.instance.requestSync(
                        EngineRequest.QUERY_COMPOSING_INFO, null
                    ).composingInfo
                    if (!TextUtils.isEmpty(ti?.alignInfo)) {
                        HandlerHub.Holder.instance.engineHandler.post(StartupTask(21))
                    }
                }
                reportEventId = "10031"
            }
            66 -> {//换行
                CandidateStats.instance.refresh()
                // Long-press enter reports 10025 in addition to the 10024 sent for every enter.
                if (event == FinishType.BY_LONG_PRESS_POPUP) {
                    val type = InputStatUtils.getCurrentPresentType()
                    val enterLongPressTxt = InputStatUtils.getCurrentAppCode()
                    val mInputType: Int = IMEService.instance?.currentInputEditorInfo?.inputType ?: 0
                    AnalysisReporter.getTracker().report(
                        "10025", mapOf(Pair("type", type.toString()), Pair("pkg", enterLongPressTxt), Pair("input_type", mInputType.toString()))
                    )
                }
                val type = InputStatUtils.getCurrentPresentType()
                val handType = InputStatUtils.getEnterKeyType()
                val enterTxt = InputStatUtils.mapEnterAction(handType).toString()
                val eti = ExtractedTextCache.current()
                val start = eti?.selectionStart()
                // Only a selection start of exactly 0 reports "0". A missing cache or selection
                // reports "1".
                val a = if (start == 0) "0" else "1"
                val cur = IMEService.instance?.currentInputEditorInfo
                val packageName = cur?.packageName ?: "unknow"
                AnalysisReporter.getTracker().report(
                    "10024", mapOf(Pair("type", type.toString()), Pair("action", enterTxt), Pair("input_txt", a), Pair("pkg", InputStatUtils.mapPackageId(packageName)))
                )
                // Enter returns here after its reports, so it also skips all tracking below.
                return
            }
            -14 -> reportEventId = "10023"
            -13 -> reportEventId = "10022"
            -12 -> reportEventId = "10021"
        }

        if (!TextUtils.isEmpty(reportEventId)) {
            val type = InputStatUtils.getCurrentPresentType()
            AnalysisReporter.getTracker().report(
                reportEventId!!, mapOf(Pair("type", type.toString()))
            )
            return
        }
        SoftKeyTracker.instance.onKeyEvent(key, event)
        InputTextTracker.instance.onBackspace(key)
        val commitSession = CommitSession.instance
        if (code != 66) {
            commitSession.lastCommit = null
            commitSession.lastComposing = null
        }

        val deleteReporter = CounterState.instance
        if (code == 67) {
            val dmap = HashMap<String, String>()
            val appCode = InputStatUtils.getCurrentPresentType()
            dmap["type"] = appCode.toString()
            CandidateStats.instance.backspaceFlag = true

            // A fling left reports 10030 with only the type. Other deletes also send del_num and
            // del_type through DeleteClickTask.
            if (event == FinishType.BY_FLING_LEFT) {
                CandidateStats.instance.refresh()
                AnalysisReporter.getTracker().report("10030", dmap)
            } else {
                val num = deleteReporter.count + 1
                deleteReporter.count = num
                dmap["del_num"] = num.toString()
                val stateDel = CoreEngine.Holder.instance.requestSync(
                    EngineRequest.QUERY_COMPOSING_INFO,
                    null
                ).composingInfo
                // "1" when nothing is composing, "2" when composing text exists.
                val isPinYin = if (TextUtils.isEmpty(stateDel?.alignInfo)) "1" else "2"
                dmap["del_type"] = isPinYin
                CandidateStats.instance.refresh()
                HandlerHub.Holder.instance.engineHandler.post(
                    DeleteClickTask(appCode.toString(), isPinYin, if (event == FinishType.BY_LONG_PRESS_DELETE) "1" else "0", 0)
                )
            }

            // The dictionary task runs only for present types 1, 2 and 42, and only when onKeyDown
            // saw composing text.
            if (appCode == 2 || appCode == 1 || appCode == 42) {
                if (deleteReporter.flag) {
                    AppContextHolder.instance!!.submit(DictTask(28))
                }
            }
            // Cleared so the next delete counts from 1 again.
            deleteReporter.count = 0
            val cursorState = FlagState.instance
            if (cursorState.enabled) {
                val cmap = HashMap<String, String>()
                cmap["wd_num"] = cursorState.value.toString()
                // Handwriting mode 0..3 is reported as 1, 3, 2, 4; anything else as -1
                val gestureType = when (KeyboardState.instance.getHandWriteMode()) {
                    0 -> 1
                    1 -> 3
                    2 -> 2
                    3 -> 4
                    else -> -1
                }
                cmap["cur"] = gestureType.toString()
                AnalysisReporter.getTracker().report("10159", cmap)
                val ci = cursorState.value

                // Candidate details are reported only when the value exceeds 1, and wd_num is sent
                // as value - 1. For example, 3 gives "2".
                if (ci > 1) {
                    val candidateMap = HashMap<String, String>()
                    val i = CandidateStats.instance.currentIndex()
                    candidateMap["wd_num"] = (ci - 1).toString()
                    // The checks run in order, so a position at or below CandidateState.index
                    // reports "2" even if it is also within endIndex.
                    if (i == 1) {
                        candidateMap["loc"] = "1"
                    } else if (i <= CandidateState.instance.index) {
                        candidateMap["loc"] = "2"
                    } else if (i <= CandidateState.instance.endIndex) {
                        candidateMap["loc"] = "3"
                    } else {
                        candidateMap["loc"] = "-1"
                    }

                    val hwMode = KeyboardState.instance.getHandWriteMode()
                    val type = when (hwMode) {
                        0 -> 1
                        1 -> 3
                        2 -> 2
                        3 -> 4
                        else -> -1
                    }
                    candidateMap["cur"] = type.toString()


                    val candidateInfo: WordInfo? = CandidateStats.instance.getWordInfo(i)
                    candidateMap["cd_type"] = when (candidateInfo) {
                        null -> "1"
                        else -> {
                            // Prediction is checked before stroke completion, so a word flagged as
                            // both reports "2".
                            when {
                                candidateInfo.isHWPredictionWord -> {//预测类型为预测字
                                    "2"
                                }
                                candidateInfo.isHWStrokeCompletionWord -> {//预测类型为笔画补全
                                    "3"
                                }
                                else -> {
                                    "1"
                                }
                            }
                        }
                    }
                    candidateMap["gcd_type"] = when (candidateInfo) {
                        null -> "1"
                        else -> {
                            // uncommon takes precedence over source 15 or 29. A null WordInfo
                            // reports "1" for both cd_type and gcd_type.
                            if (candidateInfo.uncommon) {
                                "2"
                            } else if (candidateInfo.source == 15 || candidateInfo.source == 29) {
                                "3"
                            } else {
                                "1"
                            }
                        }
                    }
                    candidateMap["w_type"] = "1"
                    candidateMap["cur_type"] = "-1"
                    // Handwriting mode shifted by one. For example, mode 0 sends "1".
                    val keyType = (hwMode + 1).toString()
                    HandlerHub.Holder.instance.engineHandler.post(
                        BackgroundActionRunnable(keyType, 3)
                    )

                    candidateMap["back_app"] = InputStatUtils.getCurrentAppCode()
                    AnalysisReporter.getTracker().report("10006", candidateMap)
                }

                val position = cursorState.value
                // The position and dirty mark are set before MainTaskRunnable(17) is posted, so
                // the task sees them when it runs.
                CursorTracker.dirty = true
                CursorTracker.instance?.position = position
                HandlerHub.Holder.instance.engineHandler.post(
                    MainTaskRunnable(17)
                )
            }

            val delReporter = DeleteReporter.instance
            // Consecutive click deletes are only counted here. The total is reported by the
            // non-delete branch when another key arrives, so three clicks followed by a letter
            // report 3.
            if (FinishType.BY_CLICK == event) {
                if (delReporter.flag) {
                    delReporter.count += 1
                } else {
                    delReporter.count = 1
                    delReporter.flag = true
                }
            } else {
                val stateDelrange = CoreEngine.Holder.instance.requestSync(
                    EngineRequest.QUERY_COMPOSING_INFO,
                    null
                ).composingInfo
                val text = stateDelrange?.alignInfo.toString()
                // DeleteReporter.text holds the composing text captured in onKeyDown, so the
                // length difference is the number of characters this delete removed. For example,
                // "nihao" (5) before and "niha" (4) after reports 1. A null alignInfo becomes the
                // string "null" on both sides, so that case reports 0.
                DeleteReporter.reportDelete(delReporter.text.length - text.length)
            }
            val type = InputStatUtils.getCurrentPresentType()
            // Handwriting keyboards start counting for present types 1, 2, 4, 5, 6 and 7. Other
            // keyboards start counting only for types 5 and 6.
            if (KeyboardState.instance.isKeyboardHandwriting()) {
                val writeType = arrayOf(1, 2, 4, 5, 7, 6)
                if (type in writeType) {
                    CursorTracker.instance?.counting = true
                }
            } else {
                if ((type == 5) || (type == 6)) {
                    CursorTracker.instance?.counting = true
                }
            }
            assistMethod = "3"
        } else {
            val delReporter = DeleteReporter.instance
            // Flushes a run of click deletes collected in the delete branch, then clears the run.
            if (delReporter.flag) {
                DeleteReporter.reportDelete(delReporter.count)
                delReporter.count = 0
                delReporter.flag = false
            }
            val num = deleteReporter
            num.count = 0
        }

        // A long-press popup stops here, after the delete handling above, so it never reaches the
        // 115 or move-up reports.
        if (event == FinishType.BY_LONG_PRESS_POPUP) {
            val type = InputStatUtils.getCurrentPresentType()
            AnalysisReporter.getTracker().report(
                "10028", mapOf(Pair("type", type.toString()))
            )
            return
        }

        if (115 == key.keycode) {
            val str = if (event == FinishType.BY_DOUBLE_CLICK) "2" else "1"
            val type = InputStatUtils.getCurrentPresentType()
            val analysisTracker = AnalysisReporter.getTracker()
            val resultMap = mapOf(Pair("op_type", str), Pair("type", type.toString()))
            analysisTracker.report("10026", resultMap)
            return
        }

        if (event == FinishType.BY_PRESS_MOVEUP_POPUP) {//向上滑动输入
            val txt = key.commitText
            val chars = txt.toCharArray()
            // "4" when the committed text is all digits, "5" otherwise
            var kind = "4"
            for (c in chars) {
                // ':' is the character right after '9', so this rejects anything outside '0'..'9'.
                // Empty commit text skips the loop and stays "4".
                if (c < '0' || c >= ':') {
                    kind = "5"
                    break
                }
            }
            val type = InputStatUtils.getCurrentPresentType()
            AnalysisReporter.getTracker().report(
                "10027", mapOf(Pair("type", type.toString()), Pair("char_type", kind))
            )
        } else {
            val type = InputStatUtils.getCurrentPresentType()
            val reportUtil = ReportUtil.instance
            val presentKey = key.keycode
            reportUtil.presentType = type
            // The key sequence grows only for present type 1, pipe-separated. For example, keys 29
            // then 30 give "29|30|".
            if (type == 1) {
                reportUtil.keySequence.append(presentKey).append("|")
            }
        }
    }

}
