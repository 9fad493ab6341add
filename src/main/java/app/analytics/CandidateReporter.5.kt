package app.analytics

import android.os.SystemClock
import android.text.TextUtils
import analytics.report.CellWordCollector
import analytics.report.CloudWordTracker
import analytics.report.DispatchTask
import analytics.report.FeatureWordCollector
import analytics.report.IndustryCityReporter
import analytics.report.ReportTaskRunnable
import event.BaseEventHandler
import app.input.state.CandidateState
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.main.widget.CareerWordTask
import engine.result.CoreEngine
import engine.result.EngineRequest
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import ime.shoot.FinishedShoot
import ime.shoot.ShootSubmitter
import ime.shoot.TextShoot
import ime.shoot.WordInfoShoot
import ime.stats.CandidateListHolder
import ime.stats.FlagState
import ime.stats.ImeStatsTracker
import ime.stats.InputTimer
import ime.stats.WordInfoCache
import ime.stats.WordSessionState
import shoot.ShootPool
import java.util.ArrayList
import java.util.HashMap

class CandidateReporter : BaseEventHandler() {

    @JvmField
    var lastReportTime: Long = 0L
    /**
     * This must be assigned before a call reaches the report loop, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var assistMethod: String

    fun reportCandidates(candidates: ArrayList<WordInfo>?) {
        val idle = FlagState
        val removeRedo = InputStatUtils.getCurrentPresentType()
        val candidateCount = candidates?.size ?: 0

        // 处理 FlagState 逻辑
        if ((removeRedo == 6 || removeRedo == 5) && candidateCount > 0) {
            if (candidates != null) {
                if (!candidates[0].isFromRecommend) {
                    idle.enabled = true
                    val str2 = candidates[0].word
                    idle.value = str2?.length ?: 0
                } else {
                    idle.enabled = false
                }
            }
        } else {
            idle.enabled = false
        }

        val tracker = ImeStatsTracker
        val key = InputStatUtils.getCurrentPresentType()
        val candidateCount2 = candidates?.size ?: 0
        tracker.needsTypeReport = candidateCount2 >= 0
        // Type 11 only. on_scr is "1" when the extracted text has more than one character and all
        // of them are ASCII letters, so "ok" gives "1" and "a" gives "0".
        if (candidateCount2 > 0 && key == 11) {
            val extractedText = app.utils.ExtractedTextCache.getInstance()
            val text = extractedText?.getText(2)?.toString()
            val isEnglishWord = (!text.isNullOrEmpty() && text.length > 1 &&
                    text.all { it in 'a'..'z' || it in 'A'..'Z' })
            val isOnScreen = if (isEnglishWord) "1" else "0"
            val now = SystemClock.uptimeMillis()
            // 110ms 内只上报一次
            if (now - tracker.lastSessionId > 110L) {
                tracker.lastSessionId = now
                AnalysisReporter.TrackerHolder.get().report("10079", mapOf("on_scr" to isOnScreen))
            }
        }

        // 报告词条位置
        CloudWordTracker.reportCloudWordPosition(key.toString(), candidates)

        // 新词/热词
        val typeStr = key.toString()
        if (candidates != null) {
            for (i in 0 until candidates.size) {
                val candidate = candidates[i]
                if (candidate.isNewWord || candidate.isHotWord) {
                    // Only the first new or hot word is reported. Its position is bucketed: index
                    // 0 gives "1", below CandidateState.index gives "2", below endIndex gives "3",
                    // otherwise "-1".
                    val pos = when {
                        i == 0 -> "1"
                        i < CandidateState.index -> "2"
                        i < CandidateState.endIndex -> "3"
                        else -> "-1"
                    }
                    HandlerHub.Holder.getInstance()
                        .engineHandler
                        .post(GatherRunnable(typeStr, pos, 2))
                    break
                }
            }
        }

        // 生涯词
        if (candidates != null) {
            for (j in 0 until candidates.size) {
                // Only indices 0 to 7 are checked, and at most one career task is posted.
                if (j > 7) break
                if (candidates[j].isCareerWord) {
                    val fileCode = InputStatUtils.getCareerWordFileCode()
                    HandlerHub.Holder.getInstance().engineHandler.post(
                        CareerWordTask(fileCode, 2)
                    )
                    break
                }
            }
        }

        // 行业/城市
        if (key == 1 || key == 2) {
            if (candidates != null) {
                IndustryCityReporter.reportIndustryCityRange(
                    candidates, 0, CandidateState.index
                )
                FeatureWordCollector.postFeatureRecIds(
                    candidates, 0, CandidateState.index
                )
                CellWordCollector.postCellRecIds(
                    candidates, 0, CandidateState.index
                )
            }
        }

        // WordSessionState
        val subtype = WordSessionState
        val sessionSize = candidates?.size ?: 0
        val list = subtype.topWords
        val map = subtype.wordMap
        val keyHash = subtype.sessionKey
        if (sessionSize > 0) {
            candidates?.let {
                val topCandidate = it[0]
                if (topCandidate != null) {
                    // latestKey always tracks the current top candidate, while sessionKey changes
                    // only when shouldUpdate holds.
                    map[subtype.latestKey] = topCandidate
                    val existing = map[keyHash]
                    val currentType = InputStatUtils.getCurrentPresentType()
                    // The session's cached top word is replaced only if nothing is cached, either
                    // side is empty, or the new one is longer. Types 1, 2 and 4 compare alignInfo;
                    // other types compare word. Types 5 and 6 never replace it. Example: cached
                    // "ni'hao" (6) loses to "ni'hao'a" (8).
                    val shouldUpdate = when {
                        currentType == 1 || currentType == 2 || currentType == 4 ->
                            existing == null || TextUtils.isEmpty(existing.alignInfo)
                                    || TextUtils.isEmpty(topCandidate.alignInfo)
                                    || existing.alignInfo.length < topCandidate.alignInfo.length
                        currentType == 5 || currentType == 6 -> false
                        currentType == 11 ->
                            existing == null || TextUtils.isEmpty(existing.word)
                                    || TextUtils.isEmpty(topCandidate.word)
                                    || existing.word.length < topCandidate.word.length
                        else ->
                            existing == null || TextUtils.isEmpty(existing.word)
                                    || TextUtils.isEmpty(topCandidate.word)
                                    || existing.word.length < topCandidate.word.length
                    }
                    if (shouldUpdate) {
                        map[keyHash] = topCandidate
                        list.clear()
                        // topWords holds at most five entries. With 3 candidates it holds 3.
                        list.addAll(it.subList(0, Math.min(it.size, 5)))
                    }
                }
            }
            // 检查状态
            val compInfo = CoreEngine.getInstance().requestSync(
                EngineRequest.GET_CURRENT_STATUS, null
            )
            // A result code of -1 sets the flag reported as py_mf. The flag is cleared once 10209
            // has been built.
            if (compInfo.resultCode == -1) {
                subtype.pinyinStatusFlag = true
            }
        } else {
            // 候选为空
            val compInfo = CoreEngine.getInstance().requestSync(
                EngineRequest.QUERY_COMPOSING_INFO, null
            ).composingInfo
            val align = compInfo?.alignInfo
            // With no candidates, 10209 is built only when a word is cached for the session and
            // the composing align is null or empty. Types 5 and 6 skip it. The flags are reset and
            // the map is cleared afterwards, so one cached session yields at most one report.
            if (map[keyHash] != null && (align == null || align.isEmpty())) {
                val t = InputStatUtils.getCurrentPresentType()
                if (t != 5 && t != 6) {
                    val cachedWord = map[keyHash]
                    val map2 = HashMap<String, String>()
                    val editorActionType = InputStatUtils.getEditorActionType()
                    map2["mode"] = InputStatUtils.getKeyboardModeType().toString()
                    map2["type"] = t.toString()
                    map2["input_type"] = editorActionType.toString()
                    map2["action"] = InputStatUtils.normalizeLevel(editorActionType).toString()
                    map2["py_f"] = if (subtype.pinyinFlag) "1" else "0"
                    map2["py_mf"] = if (subtype.pinyinStatusFlag) "1" else "0"
                    map2["expand"] = if (subtype.expanded) "1" else "0"
                    map2["slide"] = if (subtype.slid) "1" else "0"
                    map2["pkgname"] = InputStatUtils.getCurrentAppCode()
                    map2["cl_type"] = subtype.clickType.toString()
                    // Click types 2 and 4 give "0". The value 4 is also what clickType is reset to
                    // below.
                    map2["total_click"] = if (subtype.clickType == 2 || subtype.clickType == 4) "0" else "1"
                    map2["long_pyl"] = when (t) {
                        // Types 1 and 2 count the align length without apostrophes, so "ni'hao"
                        // gives 5. Type 4 counts them, giving 6.
                        1, 2 -> "${cachedWord?.alignInfo?.replace("'", "")?.length}"
                        4 -> "${cachedWord?.alignInfo?.length}"
                        11 -> "${cachedWord?.word?.length}"
                        else -> "${cachedWord?.word?.length}"
                    }
                    map2["long_words"] = "${cachedWord?.word?.length}"
                    map2["word_source"] = "${cachedWord?.source}"
                    map2["original_source"] = "${cachedWord?.originalSource}"
                    map2["cloud_source"] = subtype.cloudSource.toString()
                    var fuzzyImpressionValue = "0"
                    // The first fuzzyType with exactly two comma-separated parts supplies its
                    // first part ("3,1" gives "3"). If none has two parts, the value stays "0".
                    for (w in list) {
                        val splited = w.fuzzyType?.split(",")
                        if (splited?.size == 2) {
                            fuzzyImpressionValue = splited[0]
                            break
                        }
                    }
                    map2["fuz_impre"] = fuzzyImpressionValue
                    val finish = subtype.clickType
                    val mapped = when (FinishType.BY_MOVE_CURSOR) {
                        FinishType.BY_CLICK -> 1
                        FinishType.BY_REINPUT -> 2
                        FinishType.BY_FLING_LEFT -> 3
                        else -> 4
                    }
                    if (finish != mapped) {
                        AnalysisReporter.TrackerHolder.get().report("10209", map2)
                    }
                    subtype.expanded = false
                    subtype.slid = false
                    subtype.pinyinStatusFlag = false
                    subtype.pinyinFlag = false
                    subtype.clickType = 4
                    subtype.cloudSource = -1
                    map.clear()
                }
            }
        }

        if (candidates != null) {
            // At most five entries are kept. The same array backs latestWordInfoShoot and any
            // shoot submitted or staged below.
            val min4 = Math.min(candidates.size, 5)
            val arr4 = Array(min4) { i2 ->
                candidates[i2]
            }
            ShootPool.latestWordInfoShoot = WordInfoShoot(arr4)

            val pkg5 = InputStatUtils.getCurrentPresentType()
            // Types 5 and 6 submit immediately, but only while no FinishedShoot is queued. Other
            // types only stage a pending shoot, and only when shoots are pending, none is
            // finished, and the composing align is non-empty.
            if (pkg5 == 5 || pkg5 == 6) {
                if (ShootPool.shoots.filterIsInstance<FinishedShoot>().isEmpty()) {
                    ShootSubmitter.submit(WordInfoShoot(arr4))
                }
            } else {
                val compInfo = CoreEngine.getInstance().requestSync(
                    EngineRequest.QUERY_COMPOSING_INFO, null
                ).composingInfo
                val align = compInfo?.alignInfo ?: ""
                if (ShootPool.pendingShoots.size > 0) {
                    if (ShootPool.shoots.filterIsInstance<FinishedShoot>().isEmpty() &&
                        align.isNotEmpty()
                    ) {
                        ShootPool.pendingWordInfoShoot = WordInfoShoot(arr4)
                        ShootPool.hasPendingWordInfo = true
                    }
                }
            }

            // 记录前五个候选词
            val commitShoot = ShootSubmitter.commitShoot
            val builder = commitShoot.wordBuilder
            // The builder is reused across calls, so it is emptied first. The result looks like
            // "hello(1)|help(3)|", and empty words are left out.
            if (builder.toString().isNotEmpty()) {
                builder.delete(0, builder.length)
            }
            for (i4 in 0 until min4) {
                val info = arr4[i4]
                if (!TextUtils.isEmpty(info.word)) {
                    builder.append(String(info.word.toByteArray(Charsets.UTF_8), Charsets.UTF_8))
                    builder.append("(")
                    builder.append(info.source)
                    builder.append(")|")
                }
            }
            commitShoot.candidateText = builder.toString()
        }

        // 同义词
        if (candidates != null) {
            for (hasPassThroughWord in candidates) {
                if (hasPassThroughWord.isTongyici) {
                    // 10141 is sent at most once per call.
                    AnalysisReporter.TrackerHolder.get().report("10141")
                    break
                }
            }
        }

        val isInputComplete = if (
            ImeController.Holder.instance.getCurrentPresentType() == 20 &&
            CoreEngine.getInstance().requestSync(
                EngineRequest.QUERY_INPUT_COMPLETE, null
            ).inputComplete
        ) 1 else 0

        // 遍历候选
        if (candidates != null) {
            for (candidate in candidates) {
                // A candidate is skipped unless it is from recommend, or type 20 reports input
                // complete. The break at the end means only the first qualifying candidate is
                // handled, so each call posts at most one task batch and one TextShoot.
                if (!candidate.isFromRecommend && isInputComplete == 0) continue

                if (sessionSize > 0) {
                    val mode = InputStatUtils.getCurrentPresentType().toString()
                    val flagCode = InputStatUtils.getCurrentFlagCode()
                    val method = assistMethod
                    HandlerHub.Holder.getInstance().engineHandler.post(
                        ReportTaskRunnable(mode, flagCode, method, 1)
                    )
                    // 云词物料
                    val cloudOk = candidates.count {
                        it.isFromRecommend && it.isCloudWord
                    } > 0
                    HandlerHub.Holder.getInstance().engineHandler.post(
                        DispatchTask(
                            mode,
                            if (cloudOk) "1" else "0",
                            flagCode, 0
                        )
                    )
                }

                // TextShot
                val subList = candidates.subList(0, Math.min(candidates.size, 10))
                val elems = subList.toTypedArray()
                val m = TextShoot().apply {
                    text = ""
                    startTime = System.currentTimeMillis()
                    val range = subList.indices.first
                    val rangeLast = subList.indices.last
                    for (i2 in range..rangeLast) {
                        val w: WordInfo = candidates[i2]
                        if (!TextUtils.isEmpty(w.word)) {
                            text += String(w.word.toByteArray(Charsets.UTF_8), Charsets.UTF_8) +
                                    "(" + w.source + ")|"
                        }
                    }
                }
                ShootSubmitter.submit(m)
                break
            }
        }

        if (candidateCount2 > 0 && candidates != null) {
            val timer = InputTimer
            // The value is cleared first so an earlier latency cannot linger. It is set again only
            // when timeCache exists and the query length is positive. Example: timeCache 1000 and
            // now 1250 give "250".
            timer.candidateQuery = null
            val keyType = InputStatUtils.getCurrentPresentType()
            val inputPresent = PresentManager.Holder.instance.getInputPresent(keyType)
            if (inputPresent != null) {
                val qlen = InputStatUtils.getQueryLength(inputPresent)
                if (timer.timeCache != null && qlen > 0) {
                    val spent = System.currentTimeMillis()
                    val time = timer.timeCache!!
                    timer.candidateQuery = "${spent - time}"
                    timer.alignLength = qlen
                }
            }

            // 保存候选
            val holder = CandidateListHolder
            // This runs only for a non-empty list, so an empty result keeps the previous contents.
            // Both holders reference the same list object that was passed in.
            holder.candidates = candidates
            WordInfoCache.words = candidates
        }
    }

}
