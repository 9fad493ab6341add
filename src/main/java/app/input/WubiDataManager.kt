/*
 * Connects Wubi keyboard events to the engine held by ExpressionHolder and pushes the engine's
 * state to the UI. Each handler changes the engine (adding or deleting a code, selecting a
 * candidate, building follow-up recommendations) and hands any committed text to the caller
 * through an EngineResult callback. refreshCandidateBar and refreshComposingBar then post
 * snapshots of the candidate list and the composing info to DataDriveCenter under fixed keys and
 * notify observers. Because the snapshots are read at call time, each handler changes the engine
 * first and refreshes the bars afterwards.
 */
package app.input

import android.text.TextUtils
import callback.AddResultCallback
import callback.AlignResult
import callback.DeleteCallback
import callback.EngineResult
import callback.ResultCallback
import app.utils.CandidateManager
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.bean.WordInfo
import expression.ExpressionHolder
import app.util2.LogUtil2
import request.AddRequest
import request.CommitCandidateRequest
import request.DeleteRequest
import request.RecommendParam
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import engine.result.RecommendAction
import app.engine.state.CandidateWords
import app.engine.state.ComposingState
import app.keyboard.support.CommonCoreDelegate
import util.path.MiscUtils

/**
 * Wubi input handler. Every entry point reads the engine from ExpressionHolder.getInstance().state and
 * does nothing when it is null.
 */
class WubiDataManager : BaseInputHandler() {

    /**
     * Sets the candidate dirty flag from the argument, pushes both bars and then asks
     * DataDriveCenter to refresh everything. With no engine, nothing happens, including the global
     * refresh.
     */
    fun setComposingMode(composing: Boolean) {
        val engine = ExpressionHolder.getInstance().state
        engine?.apply {
            setCandidateDirty(composing)
            refreshCandidateBar()
            refreshComposingBar()
            DataDriveCenter.refreshAll()
        }
    }

    /**
     * Called at the end of refreshCandidateBar, after the new CandidateWords has been posted, so
     * observers are notified only once fresh data is in place.
     */
    fun onCandidateChanged() {
        dataDriveCenter.notifyCandidateBarObserver(true)
    }

    fun onComposingChanged() {
        dataDriveCenter.notifyComposingBarObserver(true)
    }

    fun onCommitChanged() {
        DataDriveCenter.flush()
    }

    /**
     * 未选词，点出空格或回车时触发
     */
    override fun requestCommitBySpace(
        text: String?, wordInfo: WordInfo?, inputMode: Int,
        resultCallback: ResultCallback?
    ) {
        // This is the only entry point that logs when the engine is missing. The others just
        // return.
        val engine = ExpressionHolder.getInstance().state
        if (engine == null) {
            LogUtil2.logError("WuBiDataManager", "requestCommitBySpace engine == null")
            return
        }
        val candidateManager = CandidateManager.getInstance()
        val composingInfo = engine.composingInfo
        // A non-empty alignInfo means codes are being composed. That choice splits the method into
        // the two branches below.
        val alignInfo = composingInfo?.alignInfo
        // 选词
        val wordInfoFinally = engine.selectCandidate(wordInfo, 0)
        var finaResultText: String?
        val resultData = EngineResult()
        // With codes typed, the first candidate is committed with text appended. For example,
        // candidate "AB" with text " " commits "AB ". When text is empty, the word goes out alone.
        if (!TextUtils.isEmpty(alignInfo)) {
            // 有编码
            val inputWord = wordInfoFinally!!.word
            //有首选候选词，去上屏、去做数据更新
            if (!TextUtils.isEmpty(inputWord)) {
                finaResultText = if (TextUtils.isEmpty(text)) {
                    // text为空时不拼接
                    inputWord
                } else {
                    MiscUtils.concatTwo(inputWord, text)
                }
                // The WordInfo itself is overwritten with the joined text, so recordCandidate
                // stores the word with its suffix.
                wordInfoFinally.word = finaResultText
                // 记录首选上屏候选词汇，数据更新
                candidateManager?.recordCandidate(wordInfoFinally, true)
                if (resultCallback != null) {
                    // Without a callback, the word is still recorded but this method commits
                    // nothing.
                    resultData.commit = finaResultText!!
                    resultCallback.onResult(resultData)
                }
            } else {
                //没有首选候选词，上屏text，不进行数据更新
                if (!TextUtils.isEmpty(text)) {
                    if (resultCallback != null) {
                        resultData.commit = text!!
                        resultCallback.onResult(resultData)
                    }
                }
            }
        } else {
            // 无编码
            if (" " == text) {
                //上屏首选候选词，不做数据更新
                finaResultText = ""
                // If selection returns null, a space commits the empty string. A
                // client-intercepted word equal to the passed word commits its practicalContent
                // instead of its display word, and stays empty when that content is null.
                if (wordInfoFinally != null) {
                    // 在未输入的情况下也是需要走首选词的
                    if (wordInfoFinally.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
                        && wordInfoFinally.word == if (wordInfo == null) null else wordInfo.word
                    ) {
                        val pratical = wordInfoFinally.practicalContent
                        if (pratical != null) {
                            finaResultText = pratical
                        }
                    } else {
                        finaResultText = wordInfoFinally.word
                    }
                }
                if (resultCallback != null) {
                    resultData.commit = finaResultText!!
                    resultCallback.onResult(resultData)
                }
            } else {
                if (!TextUtils.isEmpty(text)) {
                    if (resultCallback != null) {
                        resultData.commit = text!!
                        resultCallback.onResult(resultData)
                    }
                }
            }
        }
    }

    /**
     * 键盘退格
     */
    override fun onDelete(
        deleteParam: DeleteRequest,
        deleteCallback: DeleteCallback?
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return

        // alignInfo is read before deleteLastChar, because deleting changes it and the callback must
        // report what was removed.
        val composingInfo = engine.composingInfo
        var alignInfo = composingInfo?.alignInfo ?: ""
        // One backspace takes the last code off the composition, whatever deleteParam holds.
        engine.deleteLastChar()

        if (deleteCallback != null) {
            // AlignResult carries the whole code string from before the deletion, not just the
            // removed code. For example, "abc" is reported when "c" is removed. It is "" when
            // there was no composing info.
            deleteCallback.onResult(AlignResult(alignInfo))
        }
        refreshCandidateBar()
        refreshComposingBar()
    }

    /**
     * Each handled action ends by pushing both bars. Any other action does nothing, not even a
     * refresh.
     */
    override fun onRecommend(recommendParam: RecommendParam) {
        val engine = ExpressionHolder.getInstance().state ?: return
        when (recommendParam.action) {
            RecommendAction.MOVE_CURSOR -> {
                val state =
                    ExpressionHolder.getInstance().state ?: return
                // When the last character of text is one the checker treats as a Chinese symbol,
                // no recommendation is built and only the bars refresh. Empty text still goes on
                // to recommend.
                val text = recommendParam.text
                // 末尾是中文符号时只刷新
                if (!(text.isNotEmpty() && PinyinSymbolChecker.instance
                        .isChineseSymbol(text.substring(text.length - 1)))
                ) {
                    if (recommendParam.updateComposing) {
                        // With updateComposing set, the text is added to the recommend items
                        // before recommendations are built from the candidate keys.
                        state.addItemToRecommends(text, true)
                    }
                    val candidateManager = CandidateManager.getInstance()
                    val candidateKeys = candidateManager.candidateKeys
                    // The keys are copied into a new ArrayList, so the engine gets its own list
                    // rather than the manager's.
                    state.doRecommend(ArrayList(candidateKeys), false)
                }
                refreshCandidateBar()
                refreshComposingBar()
            }

            RecommendAction.SELECT_CANDIDATE -> {
                val state =
                    ExpressionHolder.getInstance().state ?: return
                // Passes recommendParam.commit as doRecommend's flag, whereas MOVE_CURSOR and
                // AT_SYMBOL always pass false.
                state.doRecommend(ArrayList(CandidateManager.getInstance().candidateKeys), recommendParam.commit)
                refreshCandidateBar()
                refreshComposingBar()
            }

            RecommendAction.AT_SYMBOL -> {
                // Before adding the text, the candidates are marked dirty and the composition is
                // rebuilt. There is no symbol check and no updateComposing test here, unlike
                // MOVE_CURSOR.
                engine.setCandidateDirty(true)
                engine.synthesisComposing()
                engine.addItemToRecommends(recommendParam.text, true)
                val candidateManager = CandidateManager.getInstance()
                val candidateKeys = candidateManager.candidateKeys
                engine.doRecommend(ArrayList(candidateKeys), false)
                refreshCandidateBar()
                refreshComposingBar()
            }

            else -> {
            }
        }
    }

    /**
     * 键盘输入时调用
     */
    override fun onInput(
        inputParam: AddRequest,
        addCallback: AddResultCallback?
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return

        // A non-null key adds a code at inputParam.position. A null key adds nothing and only runs
        // the unique-candidate auto-commit check.
        val softKey = inputParam.key
        // 软键盘
        if (softKey != null) {
            val candidateList: List<WordInfo>? = engine.candidateList
            if (candidateList != null && !candidateList.isEmpty()) {
                // If the first candidate reports isWubi5keysStatus, it is committed before the key
                // is added, so the new key lands in the composition after that commit.
                val wordInfo = candidateList[0]
                // 要上屏首选词
                if (wordInfo != null && wordInfo.isWubi5keysStatus()) {
                    // Type 2 is reported on both automatic commit paths in onInput, while
                    // onSelectCandidate reports type 1.
                    CommonCoreDelegate.reportWuBiChooseType(2)
                    // The engine is asked to select inputParam.word, while the text sent to
                    // ImeController is the first candidate's word.
                    engine.selectCandidate(inputParam.word, 0)
                    ImeController.instance.commitText(wordInfo.word, true)
                }
            }
            engine.addChar(softKey, inputParam.position)
            refreshCandidateBar()
            refreshComposingBar()
        } else {
            val candidateList: List<WordInfo>? = engine.candidateList
            if (candidateList != null && !candidateList.isEmpty()) {
                val wordInfo = candidateList[0]
                // 要上屏首选词
                if (wordInfo != null && wordInfo.isWubi4KeysUnique()) {
                    engine.selectCandidate(inputParam.word, 0)
                    CommonCoreDelegate.reportWuBiChooseType(2)
                    ImeController.instance.commitText(wordInfo.word, true)
                    val candidateManager = CandidateManager.getInstance()
                    val candidateKeys = candidateManager.candidateKeys
                    engine.doRecommend(ArrayList(candidateKeys), false)
                }
            }
            refreshCandidateBar()
            refreshComposingBar()
        }
    }

    override fun onSelectCandidate(
        selectCandidateParam: CommitCandidateRequest,
        resultCallback: ResultCallback?
    ) {
        // A null word or a negative cursor returns before the engine is touched, so there is no
        // callback and no bar refresh.
        val candidate = selectCandidateParam.word ?: return
        val position = selectCandidateParam.cursor
        if (position < 0) {
            return
        }
        val engine = ExpressionHolder.getInstance().state ?: return

        var resultText = ""
        val candidateManager = CandidateManager.getInstance()
        // queryCode is saved before selectCandidate, and the saved code is written onto the
        // selected word before it is recorded.
        var tempQuery = engine.queryCode
        // 选词
        var refreshCandidate = engine.selectCandidate(candidate, 0)
        //点击联系人信息卡片，只刷新组合栏和候选栏
        if (refreshCandidate != null) {
            if (refreshCandidate.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                refreshComposingBar()
                refreshCandidateBar()
                return
            } else {
                // A null word leaves resultText empty, which skips both the callback and the
                // recording below.
                resultText = if (refreshCandidate.word != null)
                    refreshCandidate.word else ""
            }
        }
        // Apart from the contact-card case, this handler does not refresh the bars itself.
        if (!TextUtils.isEmpty(resultText)) {
            CommonCoreDelegate.reportWuBiChooseType(1)
            if (resultCallback != null) {
                val engineResult = EngineResult()
                engineResult.commit = resultText
                engineResult.info = refreshCandidate
                resultCallback.onResult(engineResult)
            }

            // 数据更新
            if (refreshCandidate != null) {
                // 未记录显示位置时使用点击位置
                if (refreshCandidate.rankInView == -1) refreshCandidate.rankInView =
                    position
                refreshCandidate.queryCode = tempQuery
                candidateManager?.recordCandidate(refreshCandidate, false)
            }
        }
    }

    /**
     * 输入未完成时提交候选词
     */
    override fun onSelectCandidateWord(
        wordInfo: WordInfo?,
        resultCallback: ResultCallback?
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return

        // Does nothing once isInputCompleted is true. Otherwise it commits the selected word, or
        // "" when selection returns null, clears the dirty flag and refreshes.
        if (!engine.isInputCompleted) {
            val finalWordinfo = engine.selectCandidate(wordInfo, 0)
            val resultText = if (finalWordinfo != null) finalWordinfo.word else ""
            if (resultCallback != null) {
                resultCallback.onResult(EngineResult(commit = resultText))
            }
            engine.setCandidateDirty(false)
            refreshCandidateBar()
            refreshComposingBar()
        }
    }

    /**
     * After resetAll(true), only the candidate bar is pushed. The composing bar is not refreshed
     * here.
     */
    override fun onClear(clearRequest: request.ClearRequest) {
        val engine = ExpressionHolder.getInstance().state
        engine?.resetAll(true)
        refreshCandidateBar()
    }

    /**
     * Builds a CandidateWords snapshot from the engine's isInputCompleted flag, query code and
     * candidate list. It posts the snapshot under the candidate-bar key, then notifies observers.
     */
    fun refreshCandidateBar() {
        val engine = ExpressionHolder.getInstance().state
        engine?.apply {
            val candidateWords = CandidateWords()
            candidateWords.enabled = isInputCompleted
            val query = queryCode
            candidateWords.query = query
            candidateWords.setWords(candidateList)
            DataDriveCenter.post(
                "KEY_DATA_OBSERVER_CANDIDATEBAR",
                DataObserverCall(candidateWords, "KEY_DATA_OBSERVER_CANDIDATEBAR")
            )
            onCandidateChanged()
        }
    }

    /**
     * Wraps the current composingInfo in a ComposingState, posts it under the composing-bar key
     * and then notifies composing-bar observers.
     */
    fun refreshComposingBar() {
        val engine = ExpressionHolder.getInstance().state
        engine?.apply {
            DataDriveCenter.post(
                "KEY_DATA_OBSERVER_COMPOSING_BAR",
                DataObserverCall(ComposingState(composingInfo), "KEY_DATA_OBSERVER_COMPOSING_BAR")
            )
            onComposingChanged()
        }
    }
}
