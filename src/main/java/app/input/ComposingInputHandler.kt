/*
 * Handles typing in a composing mode by passing key, delete, recommend and candidate-selection
 * requests to the shared state from ExpressionHolder, then pushing candidates, composing text and
 * the symbol list to the views. Most handlers fetch that state first and return silently if it is
 * null. They then change the state, report any commit through the supplied callback, and finally
 * call notifyCandidateBar, notifyComposingBar and observeSymbolList as needed. Each notify method
 * posts a snapshot to DataDriveCenter under a fixed key and then signals the matching bar
 * observer, so it must run after the state change it should reflect. Committed words are recorded
 * through CandidateManager with their view rank and query code.
 */
package app.input

import android.text.TextUtils
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import app.utils.CandidateManager
import app.engine.state.CandidateWords
import app.engine.state.ComposingState
import app.engine.state.KeyValueList
import engine.result.RecommendAction
import ime.present.PinyinSymbolChecker
import util.path.MiscUtils
import expression.ExpressionHolder
import request.DeleteRequest
import request.AddRequest
import request.RecommendParam
import request.CommitCandidateRequest
import request.CommitSymbolRequest
import callback.DeleteCallback
import callback.AlignResult
import callback.AddResultCallback
import callback.ResultCallback
import callback.EngineResult
import java.util.HashMap

/**
 * @Function 使用中文引擎打字的处理
 */
class ComposingInputHandler : BaseInputHandler() {

    /**
     * give the symbol to view
     */
    fun observeSymbolList() {
        // The list is created empty and nothing here fills it, so each call hands the symbol
        // observer a KeyValueList with no entries.
        val hashMapList: java.util.ArrayList<HashMap<String, String>> = java.util.ArrayList()
        val entry = KeyValueList()
        entry.entries = hashMapList

        DataDriveCenter.post(
            "KEY_DATA_OBSERVER_SYMBOLIST",
            DataObserverCall(entry, "KEY_DATA_OBSERVER_SYMBOLIST")
        )
        onHideComposing()
    }

    /**
     * 设置拼音键盘
     */
    fun setComposingEnabled(enabled: Boolean) {
        // The query context is cleared and the dirty flag set before the three refresh calls, so
        // their posts reflect the reset, and the flush runs only after all of them are queued.
        val inputSession = ExpressionHolder.getInstance().state ?: return
        inputSession.clearQueryContext(true)
        inputSession.setCandidateDirty(enabled)
        notifyCandidateBar()
        notifyComposingBar()
        observeSymbolList()
        DataDriveCenter.flush()
    }

    fun onShowCandidates() {
        dataDriveCenter.notifyCandidateBarObserver(true)
    }

    fun onShowComposing() {
        dataDriveCenter.notifyComposingBarObserver(true)
    }

    fun onHideComposing() {
        dataDriveCenter.notifyComposingBarObserver(true)
    }

    /**
     * 提交词语
     */
    override fun requestCommitBySpace(text: String?, candidate: WordInfo?, pos: Int, callback: ResultCallback?) {
        val inputSession = ExpressionHolder.getInstance().state ?: return
        val candidateManager = CandidateManager.getInstance()
        var word: String?
        val alignInfo = inputSession.getComposingInfo()?.alignInfo
        // The candidate is selected in the state before any branching, so this selection happens
        // even on paths that commit nothing.
        val selectWord: WordInfo? = inputSession.selectCandidate(candidate, 0)
        val result = EngineResult()
        // Non-empty alignInfo means composing text exists. The selected word joined with text is
        // recorded as a commit, but the callback receives only text, or an empty string.
        if (!TextUtils.isEmpty(alignInfo)) {
            val queryCode = inputSession.queryCode
            word = selectWord?.word
            word = word ?: ""
            if (word.isNotEmpty()) {
                if (!TextUtils.isEmpty(text)) {
                    word = MiscUtils.concatTwo(word, text)
                }
                if (selectWord != null) {
                    selectWord.word = word
                    // A rankInView of -1 becomes 0 before recording, and the pos argument plays no
                    // part in this.
                    if (selectWord.rankInView == -1) {
                        selectWord.rankInView = 0
                    }
                    selectWord.queryCode = queryCode
                }
                candidateManager?.recordCommit(selectWord, true)
                if (callback != null) {
                    result.commit = text ?: ""
                    callback.onResult(result)
                }
            } else {
                // With no selected word, a non-empty text is still passed through as the commit.
                if (!TextUtils.isEmpty(text) && callback != null) {
                    result.commit = text!!
                    callback.onResult(result)
                }
            }
        } else {
            // Without composing text, a single space commits the selected word. For a
            // client-intercept word equal to the given candidate, practicalContent is committed
            // instead, and with no selection an empty string is committed.
            if (" " == text) {
                word = if (selectWord != null) {
                    if (selectWord.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal && selectWord.word == candidate?.word) {
                        selectWord.practicalContent ?: ""
                    } else {
                        selectWord.word
                    }
                } else {
                    ""
                }
                if (callback != null) {
                    result.commit = word!!
                    callback.onResult(result)
                }
            } else {
                // Any other non-empty text is committed unchanged.
                if (!TextUtils.isEmpty(text) && callback != null) {
                    result.commit = text!!
                    callback.onResult(result)
                }
            }
        }
        // Runs on every path once the state is found, after any commit has been reported.
        inputSession.deleteMemoryWord(0, 0, true)
    }

    /**
     * 拼音删除逻辑
     */
    override fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) {
        val inputSession = ExpressionHolder.getInstance().state ?: return
        // The align info is read before deleteLastChar, so the callback gets the composing text as
        // it was before this deletion, or an empty string when there is none.
        val composingInfo = inputSession.getComposingInfo()
        var text: String? = null
        if (composingInfo != null) {
            text = composingInfo.alignInfo
        }
        text = text ?: ""
        inputSession.deleteLastChar()
        deleteCallback?.onResult(AlignResult(text))
        notifyCandidateBar()
        notifyComposingBar()
        observeSymbolList()
    }

    override fun onRecommend(recommendParam: RecommendParam) {
        val inputSession = ExpressionHolder.getInstance().state ?: return
        when (recommendParam.action) {
            RecommendAction.SELECT_CANDIDATE -> {
                // The request's commit flag is passed to doRecommend together with the current
                // input context from CandidateManager.
                val updateInput = recommendParam.commit
                inputSession.doRecommend(arrayListOf(CandidateManager.getInstance().getInputContext()), updateInput)
                notifyCandidateBar()
                notifyComposingBar()
                observeSymbolList()
            }
            RecommendAction.MOVE_CURSOR -> {
                val text = recommendParam.text
                // Precedence makes this "empty OR (last character not a Chinese symbol AND no
                // newline)". For "ni", the recommendation is made. For text ending in a Chinese
                // symbol or containing a newline, the query context is cleared, and only when
                // updateComposing is set.
                if (text.length <= 0 || !PinyinSymbolChecker.chineseSymbolChecker
                        .isChineseSymbol(text.substring(text.length - 1))
                    && !text.contains("\n")
                ) {
                    if (recommendParam.updateComposing) {
                        inputSession.addItemToRecommends(text, true)
                    }
                    inputSession.doRecommend(arrayListOf(CandidateManager.getInstance().getInputContext()), false)
                } else if (recommendParam.updateComposing) {
                    inputSession.clearQueryContext(true)
                }
                notifyCandidateBar()
                notifyComposingBar()
            }
            RecommendAction.AT_SYMBOL -> {
                // The composing text is synthesised before the request text is added, and only the
                // candidate bar is refreshed afterwards.
                inputSession.setCandidateDirty(true)
                inputSession.synthesisComposing()
                inputSession.addItemToRecommends(recommendParam.text, true)
                inputSession.doRecommend(arrayListOf(CandidateManager.getInstance().getInputContext()), false)
                notifyCandidateBar()
            }
            else -> {
            }
        }
    }

    /**
     * Only input carrying a key reaches the engine, and no bars are refreshed on that path
     * here. Input without a key just refreshes the candidate, composing and symbol views.
     */
    override fun onInput(inputParam: AddRequest, addCallback: AddResultCallback?) {
        val inputSession = ExpressionHolder.getInstance().state ?: return
        if (inputParam.key != null) {
            inputSession.addChar(inputParam.key!!, inputParam.position)
        } else {
            notifyCandidateBar()
            notifyComposingBar()
            observeSymbolList()
        }
    }

    override fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, callback: ResultCallback?) {
        // Returns before touching the state when no word is given or the cursor is negative. A
        // valid cursor becomes rankInView when the engine left it at -1.
        val wordInfo: WordInfo = selectCandidateParam.word ?: return
        val rank = selectCandidateParam.cursor
        if (rank < 0) return
        val expressionHolder = ExpressionHolder.getInstance()
        val expressionState  = expressionHolder.state ?: return
        val candidateManager = CandidateManager.getInstance()
        val performanceTracer = PerformanceTracer.instance
        // The two trace events bracket only the selectCandidate call.
        performanceTracer.trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN)
        val queryCode = expressionState.queryCode
        val selectWord: WordInfo? = expressionState.selectCandidate(wordInfo, 0)
        performanceTracer.trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_END)
        if (selectWord != null) {
            val commitText: String?
            if (selectWord.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                notifyComposingBar()
                notifyCandidateBar()
                return
            } else if (4001 == selectWord.source) {
                commitText = ""
                selectWord.word = " " + selectWord.word
                notifyComposingBar()
                notifyCandidateBar()
            } else if (selectWord.source == 2005) {
                commitText = selectWord.practicalContent
            } else if (selectWord.word != null) {
                commitText = selectWord.word
            } else {
                commitText = ""
            }
            if (selectWord.rankInView == -1) {
                selectWord.rankInView = rank
            }
            selectWord.queryCode = queryCode
            candidateManager?.recordCommit(selectWord, true)
            // An empty or null commit text reaches no callback, yet the word has already been
            // recorded above.
            if (!TextUtils.isEmpty(commitText) && callback != null) {
                val result = EngineResult()
                result.commit = commitText!!
                result.info = selectWord
                callback.onResult(result)
            }
        }
        expressionState.isInputCompleted()
        // The bars are refreshed only while input is not completed.
        if (!(expressionState).isInputCompleted()) {
            notifyCandidateBar()
            notifyComposingBar()
        }
    }

    override fun onSelectCandidateWord(info: WordInfo?, callback: ResultCallback?) {
        val state = ExpressionHolder.getInstance().state ?: return
        var result = ""
        // When input is already completed, nothing is selected, no view is refreshed, and the
        // callback still receives an empty commit.
        if (!state.isInputCompleted()) {
            val candidate: WordInfo? = state.selectCandidate(info, 0)
            if (candidate != null) {
                result = candidate.word!!
            } else {
                // If selection yields nothing, the highlighted candidate's word is used, or an
                // empty string if there is none.
                val selectedWord: WordInfo? = state.getHighLightCandidate()
                result = selectedWord?.word ?: ""
            }
            state.setCandidateDirty(true)
            notifyCandidateBar()
            notifyComposingBar()
            observeSymbolList()
        }
        callback?.onResult(EngineResult(commit = result))
    }

    /**
     * 选择使用
     */
    override fun onSelectLeftList(selectLeftListParam: CommitSymbolRequest, callback: ResultCallback?) {
        val state = ExpressionHolder.getInstance().state ?: return
        var needNotifyBar = false
        var result = ""
        // This follows the same selection rule as onSelectCandidateWord, but the callback is
        // answered before the state is marked dirty and the views refresh.
        if (!state.isInputCompleted()) {
            val candidate: WordInfo? = state.selectCandidate(selectLeftListParam.word, 0)
            if (candidate != null) {
                result = candidate.word!!
            } else {
                val selectedWord: WordInfo? = state.getHighLightCandidate()
                result = selectedWord?.word ?: ""
            }
            needNotifyBar = true
        }
        callback?.onResult(EngineResult(commit = result))
        if (needNotifyBar) {
            state.setCandidateDirty(true)
            notifyCandidateBar()
            notifyComposingBar()
            observeSymbolList()
        } else {
            // On completed input, deleteMemoryWord runs instead of any refresh.
            state.deleteMemoryWord(0, 0, true)
        }
    }

    override fun onClear(clearRequest: request.ClearRequest) {
        val expressionHolder = ExpressionHolder.getInstance()
        val expressionState = expressionHolder.state
        // The reset is skipped when there is no state, and notifyCandidateBar then returns early
        // on its own.
        expressionState?.resetAll(true)
        notifyCandidateBar()
    }

    /**
     * 拼音形态，更新候选view
     */
    override fun notifyCandidateBar() {
        val state = ExpressionHolder.getInstance().state ?: return
        val wordList: List<WordInfo>?
        val candidateWords = CandidateWords()
        // The enabled flag takes the isInputCompleted value, and the word list comes straight from
        // state.candidateList.
        candidateWords.enabled = state.isInputCompleted()
        wordList = state.candidateList
        candidateWords.setWords(wordList)

        // The words are posted before onShowCandidates, so the observer is signalled only after
        // the new list is queued.
        DataDriveCenter.post("KEY_DATA_OBSERVER_CANDIDATEBAR",
            DataObserverCall(candidateWords, "KEY_DATA_OBSERVER_CANDIDATEBAR"))
        // 显示候选栏
        onShowCandidates()
    }

    /**
     * 拼音形态，更新拼音区域
     */
    override fun notifyComposingBar() {
        val state = ExpressionHolder.getInstance().state ?: return
        // ComposingState wraps the state's composingInfo as it is at this call, so this must
        // follow any state change meant to appear in the composing bar.
        val observerCall = DataObserverCall(
            ComposingState(state.composingInfo),
            "KEY_DATA_OBSERVER_COMPOSING_BAR"
        )
        DataDriveCenter.post(
            "KEY_DATA_OBSERVER_COMPOSING_BAR", observerCall
        )
        // 显示拼音区域
        onShowComposing()
    }
}
