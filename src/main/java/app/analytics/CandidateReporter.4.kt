package app.analytics

import android.text.TextUtils
import candidate.CandidateLayout
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.BackgroundActionRunnable
import com.vivo.ai.ime.framework.StatisticsReportTask
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.module.api.ffpm.FfpmTask
import engine.result.CoreEngine
import engine.result.EngineRequest
import app.ime.english.EnglishBasePresent
import event.BaseEventHandler
import fullcandidate.FullCandidatePresent
import kotlin.jvm.internal.Ref
import logging.ShootLogger
import present.InputPresentManager
import ime.present.PresentManager
import report.EnglishCommitTask
import report.RecommendStats
import ime.shoot.CandidateListPairShoot
import ime.shoot.CandidateListShoot
import skin.image.SkinImageTask
import ime.stats.CandidateStats
import ime.stats.ImeStatsTracker
import stats.WordStats
import tasks.CorrectionReportTask
import tasks.EmojiReportTask
import app.threading.HandlerHub

/**
 * Reports statistics and log entries when the user picks a candidate word or a contact number.
 */
class CandidateReporter : BaseEventHandler() {
    /**
     * handleContactNumber reports nothing unless this is true.
     */
    var candidateClicked = false

    var lastSource = 0

    /**
     * 辅助方式
     */
    var assistMethod: String? = null

    /**
     * 选择电话
     */
    fun handleContactNumber(words: List<WordInfo>) {
        if (!candidateClicked) {
            return
        }
        if (words.isEmpty()) {
            return
        }
        val wordInfo = words[0]
        if (TextUtils.isEmpty(wordInfo.word)) {
            return
        }
        if (wordInfo.word.isNullOrEmpty()) return

        // The word counts as a number if it parses as an Int, a Double or a Float, tried in that
        // order. "13800" passes as an Int and "1.5" as a Double; "abc" fails all three and returns
        // without reporting.
        try {
            wordInfo.word.toInt()
        } catch (nfe: NumberFormatException) {
            try {
                wordInfo.word.toDouble()
            } catch (nfe1: NumberFormatException) {
                try {
                    wordInfo.word.toFloat()
                } catch (nfe2: NumberFormatException) {
                    return
                }
            }
        }
        android.support.v4.media.b_2.t("contactNumClick", 1.toString(), AnalysisReporter.instance, "10148", 4)
    }

    /**
     * 选择候选词事件上报
     */
    fun reportWordClick(index: Int, words: List<WordInfo>) {
        // Only negative indexes are rejected here, so callers must pass an index within words or
        // words[index] throws.
        if (index < 0) {
            return
        }

        val wordInfo = words[index]
        var isInputComplete = false

        // 当前输入类型为20时，查询输入是否已完成
        if (PresentManager.Holder.instance.getCurrentPresentType() == 20) {
            isInputComplete =
                CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
        }
        // This condition is repeated below, so an ordinary click gets both this stats block and
        // the rank 1 pair shoot. Recommended words, or completed input, get the recommend report
        // and the rank 3 shoot.
        if (!wordInfo.isFromRecommend && !isInputComplete) {
            assistMethod = "1"
            val tracker = ImeStatsTracker.instance
            val candidateWord = words[index]
            val alignInfo = words[0].alignInfo
            if (!TextUtils.isEmpty(candidateWord.word)) {
                val keyboardType = InputStatUtils.getKeyboardType()
                val candidateStats = tracker.candidateStats
                candidateStats.fromRecommend = false
                candidateStats.composingInfo =
                    CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
                candidateStats.words = words
                val click = CandidateStats.Click(index, words)
                val currentPresent = ImeNavmpl.Holder.instance.getCurrentPresent()
                click.fullCandidate = currentPresent is FullCandidatePresent
                if (click.fullCandidate) {
                    // Only one of the two flags is set, depending on the current present. With
                    // barCount 5, index 4 gives true and index 5 gives false.
                    click.inFullPage = CandidateLayout.current.fullCount > index
                } else {
                    click.inBarPage = CandidateLayout.current.barCount > index
                }
                // Positions are 1-based, so index 0 is recorded as 1.
                val position = index + 1
                candidateStats.clickPositions.add(position)
                candidateStats.clicks.add(click)

                val wordStats = WordStats.instance
                val noStatus =
                    CoreEngine.Holder.instance.requestSync(EngineRequest.GET_CURRENT_STATUS, null).status == -1
                wordStats.source = candidateWord.source
                wordStats.originalSource = candidateWord.originalSource
                val positions = wordStats.positions
                // The position is added only for the first click or when the engine reports status
                // -1, so later clicks keep the first recorded position.
                if (positions.isEmpty() || noStatus) {
                    positions.add(position)
                }
                // Each new commit restarts the edit count at zero.
                wordStats.editCount = 0
                if (candidateWord.source == 2004) {
                    AnalysisReporter.instance.report("10142")
                }

                val map = HashMap<String, String>()
                map["type"] = keyboardType.toString()
                val clickedWord = candidateWord.word
                // 是否全部为英文字母
                var allLetters = true
                if (clickedWord != null) {
                    for (c in clickedWord.toCharArray()) {
                        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                            allLetters = false
                            break
                        }
                    }
                }
                if (allLetters) {
                    map["format"] = "2"
                } else {
                    map["format"] = "1"
                }
                AnalysisReporter.instance.report("10082", map)

                // Only keyboard types 11 and 4 send a second, type-specific report; the others
                // stop after 10082.
                if (keyboardType == 11) {
                    val correction = if (candidateWord.isFromEnglishErrorCorrection) "2" else "1"
                    val hasMore = words.size > 1
                    val notFirst = index > 0
                    HandlerHub.Holder.instance.handler.post(
                        EnglishCommitTask(candidateWord.word, correction, notFirst, hasMore)
                    )
                    val englishMap = HashMap<String, String>()
                    englishMap["wd_len"] = candidateWord.word.length.toString()
                    if (index < 1) {
                        englishMap["type"] = "1"
                    } else {
                        englishMap["type"] = "2"
                    }
                    val inputPresent = InputPresentManager.Holder.instance.getInputPresent(keyboardType)
                    if (inputPresent is EnglishBasePresent) {
                        englishMap["input_len"] =
                            CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_CODE, null).code.length.toString()
                        if (inputPresent.advancedMode) {
                            englishMap["mode"] = "2"
                        } else {
                            englishMap["mode"] = "1"
                        }
                        val chars = candidateWord.word.toCharArray()
                        if (chars.isNotEmpty()) {
                            val firstUpper = Character.isUpperCase(chars[0])
                            var upperCount = 0
                            for (c in chars) {
                                if (Character.isUpperCase(c)) {
                                    upperCount++
                                }
                            }
                            // "Hello" gives "1", "HELLO" gives "2", "hello" gives "3" and "hEllo"
                            // gives "4". A single capital such as "A" matches the first test and
                            // gives "1".
                            if (upperCount == 1 && firstUpper) {
                                englishMap["format"] = "1"
                            } else if (upperCount == chars.size) {
                                englishMap["format"] = "2"
                            } else if (upperCount == 0) {
                                englishMap["format"] = "3"
                            } else {
                                englishMap["format"] = "4"
                            }
                        } else {
                            englishMap["format"] = "4"
                        }
                        val hub = HandlerHub.Holder.instance
                        hub.handler.post(BackgroundActionRunnable(candidateWord.word, 4))
                        val commitWord = candidateWord.word
                        val codeLength =
                            CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_CODE, null).code.length
                        // The correction report is posted only when both the word and the code are
                        // non-empty.
                        if (!TextUtils.isEmpty(commitWord) && codeLength != 0) {
                            hub.handler.post(CorrectionReportTask(correction, commitWord, codeLength))
                        }
                        AnalysisReporter.instance.report("10078", englishMap)
                    }
                } else if (keyboardType == 4) {
                    val map1 = HashMap<String, String>()
                    map1["wd_len"] = candidateWord.word.length.toString()
                    map1["loc"] = "-1"
                    // Index 0 gives "1" and an index below barCount gives "2". Any other index
                    // keeps "-1".
                    if (index == 0) {
                        map1["loc"] = "1"
                    } else {
                        val barCount = CandidateLayout.current.barCount
                        if (index < barCount) {
                            map1["loc"] = "2"
                        } else if (index < barCount) {
                            map1["loc"] = "3"
                        }
                    }
                    map1["input_len"] =
                        CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_CODE, null).code.length.toString()
                    // 统计拼音对齐信息中的通配符数量
                    val alignLength = alignInfo?.length
                    var wildcardNum = 0
                    // A null or empty alignInfo reports 0. For "ni*hao*" the count is 2.
                    if (alignLength != null && alignLength > 0) {
                        for (i in 0 until alignLength) {
                            if ('*' == alignInfo[i]) {
                                wildcardNum++
                            }
                        }
                    }
                    map1["wildcard_num"] = wildcardNum.toString()
                    AnalysisReporter.instance.report("10080", map1)
                }
            }
        } else {
            val tracker = ImeStatsTracker.instance
            val wordStats = WordStats.instance
            wordStats.fromRecommend = true
            tracker.candidateStats.fromRecommend = true
            val map = HashMap<String, String>()
            val keyboardType = InputStatUtils.getKeyboardType()
            val length = wordInfo.word.length
            map["type"] = keyboardType.toString()
            map["wd_num"] = length.toString()
            // Here an index equal to barCount still gives "2". With barCount 5, index 0 gives "1",
            // 1 to 5 give "2", and 6 and above give "3".
            if (index == 0) {
                map["loc"] = "1"
            } else if (index <= CandidateLayout.current.barCount) {
                map["loc"] = "2"
            } else {
                map["loc"] = "3"
            }
            if (wordInfo.isSelfWord) {
                map["self_wd"] = "1"
            } else {
                map["self_wd"] = "0"
            }
            map["cloud_wd"] = "0"
            // cloud_source is only present for cloud words.
            if (wordInfo.isCloudWord) {
                map["cloud_wd"] = "1"
                map["cloud_source"] = wordInfo.cloudSource.toString()
            }
            map["memory_relation"] = if (wordInfo.isMemoryRelation) "1" else "0"
            map["symbol"] = if (wordInfo.isSymbol) "1" else "0"
            map["word_source"] = wordInfo.originalSource.toString()
            map["cloud_ver"] = InputStatUtils.getCloudVersion()
            AnalysisReporter.instance.report("10008", map)

            val keyboardTypeText = keyboardType.toString()
            // Pending recommend clicks are folded into this report. With pendingCount 2,
            // pendingLength 6 and a 3-letter word, the posted task gets count 3 and length 9. The
            // values are copied into the refs first, so the reset below does not change what the
            // task sees.
            val countRef = Ref.IntRef()
            countRef.element = RecommendStats.pendingCount + 1
            val lengthRef = Ref.IntRef()
            lengthRef.element = length + RecommendStats.pendingLength
            val hub = HandlerHub.Holder.instance
            hub.handler.post(androidx.graphics.lowlatency.l_2(keyboardTypeText, lengthRef, countRef, 12))
            // The pending totals are cleared so the next report starts from zero.
            RecommendStats.pendingCount = 0
            RecommendStats.pendingLength = 0
            hub.handler.post(StatisticsReportTask(keyboardType, 8))
        }

        if (!wordInfo.isFromRecommend && !isInputComplete) {
            val word = wordInfo.word ?: ""

            val source: Int = wordInfo.source
            val sourceOrigin: Int = wordInfo.originalSource
            val cutCommit: Boolean = wordInfo.uncommon
            val cloudConfidence: String = wordInfo.cloudConfidence ?: ""
            val recId: String = wordInfo.recId ?: ""

            val am = ShootLogger.commitShoot
            val code = CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_CODE, null).code
            val composingInfo =
                CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
            val alignInfo = composingInfo?.alignInfo
            val cl = CandidateListPairShoot()
            cl.headWords = ArrayList()
            cl.tailWords = ArrayList()
            cl.rank = 1
            // A null code is logged as an empty string so the head and tail lists stay the same
            // length.
            val codes = code ?: ""
            cl.headWords.add(word)
            cl.tailWords.add(codes)
            cl.pinyin = alignInfo
            cl.uncommon = cutCommit
            // With a cloud confidence of "0.9" the text is "word(5_0.9,7)". Without one, a source
            // of 87 to 89 plus an 8-character recId "ABCDEFGH" gives "word(87,87,ABCD_EFGH)". Any
            // other recId length is appended unchanged.
            if ("" == cloudConfidence) {
                if (87 == source
                    || 88 == source
                    || 89 == source
                    || 87 == sourceOrigin
                    || 88 == sourceOrigin
                    || 89 == sourceOrigin
                ) {
                    if (8 == recId.length) {
                        // substring(0..3) takes the first four characters and substring(4..7)
                        // takes the last four.
                        val newmodelversion = recId.substring(0..3)
                        val pinyinversion = recId.substring(4..7)
                        cl.text = "$word($source,$sourceOrigin,$newmodelversion"+"_"+pinyinversion+")"
                    } else {
                        cl.text = "$word($source,$sourceOrigin,$recId)"
                    }
                } else {
                    cl.text = "$word($source,$sourceOrigin)"
                }
            } else {
                cl.text = "$word($source"+"_$cloudConfidence,$sourceOrigin)"
            }
            ShootLogger.append(cl)
            val commitShoot = ShootLogger.commitShoot
            commitShoot.appendLog(1, index, word)
            ShootLogger.append(commitShoot)
        } else {
            val word: String = wordInfo.word ?: ""

            val source: Int = wordInfo.source
            val sourceOrigin: Int = wordInfo.originalSource

            val am = ShootLogger.commitShoot
            val code = CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_CODE, null).code
            val composingInfo =
                CoreEngine.Holder.instance.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
            val alignInfo = composingInfo?.alignInfo
            var cl = CandidateListShoot()
            cl.headWords = java.util.ArrayList()
            cl.tailWords = java.util.ArrayList()
            cl.rank = 3
            cl.time = System.currentTimeMillis()
            val codes = code ?: ""
            cl.headWords.add(word)
            cl.tailWords.add(codes)
            cl.pinyin = alignInfo
            cl.text = "$word($source,$sourceOrigin)"
            ShootLogger.append(cl)
        }

        var needReportSource: Boolean
        var pos = 0
        var emoji = 0
        var companionWord: String = ""

        // This is the same element as wordInfo.
        val candidate = words[index]
        if(candidate.source == WordInfo.WORD_SOURCE.EMOJI.ordinal ||
            candidate.source == WordInfo.WORD_SOURCE.EMOTICON.ordinal){
            needReportSource = true
            // pos is 2 for recommended words and 1 otherwise. emoji is 2 for EMOJI and 1 for
            // EMOTICON.
            pos = if (candidate.isFromRecommend) 2 else 1
            emoji = if (candidate.source == WordInfo.WORD_SOURCE.EMOJI.ordinal) 2 else 1
            companionWord = candidate.companionWord
        }else{
            needReportSource = false
        }

        // Emoji and emoticon picks without a companion word are not reported.
        if (needReportSource && !TextUtils.isEmpty(companionWord)) {
            HandlerHub.Holder.instance.handler.post(
                EmojiReportTask(pos.toString(), emoji.toString(), companionWord, 10)
            )
        }

        // The career, feature and cell checks are independent, so one word can post several tasks.
        val isCareerWord = words[index].isCareerWord
        if (isCareerWord){
            val fileCode = InputStatUtils.getCareerWordFileCode()
            HandlerHub.Holder.instance.handler.post(SkinImageTask(fileCode, 2))
        }
        val isFeatureWord = words[index].isFeatureWord
        if (isFeatureWord){
            HandlerHub.Holder.instance.handler.post(SkinImageTask(words[index].recId, 3))
        }
        val isCellWord = wordInfo.isCellWord
        if (isCellWord){
            HandlerHub.Holder.instance.handler.post(FfpmTask(wordInfo.recId, 1))
        }
    }
}
