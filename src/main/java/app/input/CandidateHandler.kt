/*
 * Takes handwriting and recommendation events from the input engine and reads the resulting
 * candidate lists from the shared expression state held by ExpressionHolder. It publishes those
 * lists to the candidate bar and the composing bar through DataDriveCenter. Each handler fills
 * candidateBar from the state, then calls refreshCandidates and usually refreshComposing; these
 * dispatch snapshots under fixed observer keys and notify the matching bar observer. When the
 * shared state is null, the handlers and both refresh methods return without effect.
 * refreshCandidates replaces candidateBar after dispatch, so words must be set on it before that
 * call.
 */
package app.input

import app.engine.state.CandidateWords
import app.engine.state.ComposingState
import callback.AddResponse
import callback.AddResultCallback
import callback.EngineResult
import callback.ResultCallback
import app.utils.CandidateManager
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.DeletedWordInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.EngineType
import engine.result.RecommendAction
import expression.ExpressionHolder
import logging.LogFormat as HwLog
import request.AddRequest
import request.CommitCandidateRequest
import request.RecommendParam
import app.storage.MmkvStore
import ime.present.PinyinSymbolChecker
import app.util2.AppLogger

/**
 * Overrides the BaseInputHandler hooks onRecommend, onInput, onSelectCandidate and onClear.
 */
class CandidateHandler : BaseInputHandler() {

    // Candidate bar data; a fresh instance is started after every publish
    @JvmField
    var candidateBar = CandidateWords()

    /**
     * Clears the memory context, publishes the candidate bar without re-reading the candidate
     * list, then publishes the composing bar, and resets DataDriveCenter only after both
     * dispatches.
     */
    fun onFinishInput(composeFinish: Boolean) {
        ExpressionHolder.getInstance().state?.clearMemoryContextList()
        refreshCandidates(false)
        refreshComposing()
        DataDriveCenter.reset()
    }

    fun onCandidateShow() {
        dataDriveCenter.notifyCandidateBarObserver(true)
    }

    fun onCandidateHide() {
        dataDriveCenter.notifyComposingBarObserver(true)
    }

    /**
     * A cursor move whose text ends in a Chinese symbol or contains a newline resets the whole
     * state and publishes the post-reset list instead of recommending. For example, "ab\ncd" takes
     * the reset path because of the newline, whatever its last character is.
     */
    override fun onRecommend(recommendParam: RecommendParam) {
        val state = ExpressionHolder.getInstance().state ?: return
        val text = recommendParam.text
        if (recommendParam.action == RecommendAction.MOVE_CURSOR && text.isNotEmpty()) {
            // Takes only the last character; the isNotEmpty check above keeps the start index from
            // becoming -1.
            val tail = text.substring(text.length - 1)
            if (PinyinSymbolChecker.checker.isChineseSymbol(tail) || text.contains("\n")) {
                state.resetAll(true)
                val list = state.getCandidateList()
                candidateBar.setWords(list)
                candidateBar.enabled = true
                refreshCandidates(false)
                return
            }
        }
        // Otherwise the text is added to the state's recommendations first, and doRecommend may
        // then run with the deleted-word list.
        state.addItemToRecommends(text, true)
        val expressionState = ExpressionHolder.getInstance().state
        if (expressionState != null) {
            val candidateManager = CandidateManager.getInstance()
            // With empty text, the memory context is cleared and doRecommend runs only if the
            // first deleted-word entry is marked all-deleted. The emptiness check keeps index 0
            // from being read on an empty list. With non-empty text, doRecommend runs
            // unconditionally.
            if (recommendParam.text.isNullOrEmpty()) {
                expressionState.clearMemoryContextList()
                if (candidateManager != null && !candidateManager.getDeletedWords().isEmpty() && (candidateManager.getDeletedWords()[0] as DeletedWordInfo).isAllDeleted) {
                    expressionState.doRecommend(CandidateManager.getInstance().getDeletedWords(), recommendParam.updateComposing)
                }
            } else {
                expressionState.doRecommend(CandidateManager.getInstance().getDeletedWords(), recommendParam.updateComposing)
            }
        }
        // Both recommend paths end by enabling the bar and publishing it with refresh false, so
        // the words set here are the ones dispatched.
        candidateBar.setWords(state.getCandidateList())
        candidateBar.enabled = true
        refreshCandidates(false)
    }

    /**
     * Only HANDWRITING and KB_HANDWRITING are handled; any other engine type gets no callback. On
     * a successful decode, each branch sends the callback a copied list, fills the bar with
     * enabled false, publishes composing and then candidates, and passes the keys plus the top
     * word to PluginAgent.aop.
     */
    override fun onInput(inputParam: AddRequest, callback: AddResultCallback?) {
        val keys = inputParam.keys
        val text = inputParam.text
        val engineType = inputParam.engineType
        if (engineType == EngineType.HANDWRITING) {
            PluginAgent.aop("VivoHwEngine", "decodeHandwriting", null, this, arrayOf<Any?>(keys, text, callback))
            val state = ExpressionHolder.getInstance().state
            // The third decode argument is true here and false in the KB_HANDWRITING branch.
            if (state != null && state.decodeHandwriting(keys, text, true)) {
                val candidateList = state.getCandidateList()
                HwLog.logCount(candidateList?.size ?: 0, " decodeHandwriting = ", "HwDataManager")
                if (candidateList != null) {
                    // The copy goes to the callback, while the state's own list object is the one
                    // set on the bar.
                    val list = ArrayList(candidateList)
                    // Here the callback fires even for an empty list; the keyboard branch reports
                    // only when a first candidate exists.
                    callback?.onResult(AddResponse(candidates = list))
                    if (list.isNotEmpty() && list[0] != null) {
                        val args = arrayOfNulls<Any>(2)
                        args[0] = keys
                        val info: WordInfo = list[0]
                        candidateBar.setWords(candidateList)
                        candidateBar.enabled = false
                        refreshComposing()
                        refreshCandidates(false)
                        args[1] = info.word
                        PluginAgent.aop("collection", "10089", "append", null, args)
                    }
                }
            }
        } else if (engineType == EngineType.KB_HANDWRITING) {
            PluginAgent.aop("VivoKbHwEngine", "decodeHandwriting", null, this, arrayOf<Any?>(keys, text, callback))
            val state = ExpressionHolder.getInstance().state
            if (state != null && state.decodeHandwriting(keys, text, false)) {
                // The secondary list is copied into the primary candidate list. Later reads of
                // getCandidateList, such as refreshComposing and onSelectCandidate, therefore see
                // the keyboard results.
                val list = state.getSecondaryCandidateList()
                state.getCandidateList().clear()
                state.getCandidateList().addAll(list)
                AppLogger.e("HwDataManager", " decodeKbHandWriting = " + list.size)
                val candidates = ArrayList(list)
                if (candidates.size > 0 && candidates[0] != null) {
                    val info: WordInfo = candidates[0]
                    callback?.onResult(AddResponse(candidates = candidates))
                    candidateBar.setWords(list)
                    candidateBar.enabled = false
                    refreshComposing()
                    refreshCandidates(false)
                    val args = arrayOfNulls<Any>(2)
                    args[0] = keys
                    args[1] = info.word
                    PluginAgent.aop("collection", "10089", "append", null, args)
                }
            }
        }
    }

    /**
     * Only the handwriting types select through the state. Any other type yields an empty WordInfo
     * that still reaches the callback and refreshComposing.
     */
    override fun onSelectCandidate(selectCandidateParam: CommitCandidateRequest, callback: ResultCallback?) {
        val word = selectCandidateParam.word ?: return
        val state = ExpressionHolder.getInstance().state ?: return
        val wordInfo: WordInfo? = when (selectCandidateParam.engineType) {
            EngineType.HANDWRITING -> {
                PerformanceTracer.instance.trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN)
                val selected = state.selectCandidate(word, 0)
                PerformanceTracer.instance.trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_END)
                selected
            }
            EngineType.KB_HANDWRITING -> {
                state.selectSecondaryCandidate(word)
            }
            else -> WordInfo()
        }
        // For the source values checked below, the bar is refilled from the state and published
        // only while input is not completed. Any other source skips the bar, and only the callback
        // and the composing refresh run.
        if (wordInfo != null) {
            val src = wordInfo.source
            if (src == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal) {
                candidateBar.setWords(state.getCandidateList())
                if (!state.isInputCompleted) {
                    refreshCandidates(false)
                }
            } else if (src == 4001) {
                candidateBar.setWords(state.getCandidateList())
                if (!state.isInputCompleted) {
                    refreshCandidates(false)
                }
            } else if (src == 3001 || src == 3002) {
                candidateBar.setWords(state.getCandidateList())
                if (!state.isInputCompleted) {
                    refreshCandidates(false)
                }
            }
            callback?.onResult(EngineResult(wordInfo))
            refreshComposing()
        }
    }

    /**
     * Resets the state, then publishes with refresh true so the bar carries the post-reset
     * candidate list rather than stale words.
     */
    override fun onClear(clearRequest: request.ClearRequest) {
        ExpressionHolder.getInstance().state?.resetAll(true)
        refreshCandidates(true)
    }

    /**
     * With refresh false, whatever words were already set on candidateBar are dispatched; with
     * true, they are overwritten from the state. The query code is copied in both cases.
     */
    fun refreshCandidates(refresh: Boolean) {
        val state = ExpressionHolder.getInstance().state ?: return
        candidateBar.query = (state.getQueryCode())
        if (refresh) {
            candidateBar.setWords(state.getCandidateList())
        }
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_CANDIDATEBAR",
            DataObserverCall(candidateBar, "KEY_DATA_OBSERVER_CANDIDATEBAR")
        )
        onCandidateShow()
        // Replacing the instance keeps later setWords calls from changing the object that was
        // already dispatched.
        candidateBar = CandidateWords()
    }

    /**
     * Builds a new ComposingState from the first candidate. When the list is empty or its pinyin
     * is null or empty, a non-composing state without info is dispatched.
     */
    fun refreshComposing() {
        val state = ExpressionHolder.getInstance().state ?: return
        val list = state.getCandidateList()
        val composing = ComposingState()
        if (list.size > 0) {
            val pinyin = list[0].pinyin
            val uncommon = list[0].uncommon
            if (pinyin != null && pinyin.isNotEmpty()) {
                val info = ComposingInfo()
                // A missing preference counts as true. Uncommon words show their pinyin regardless
                // of the switch; for example, pinyin "ni hao" becomes the align text "ni hao ".
                val switchOn = MmkvStore.instance.mmkv.getBoolean("preferredZhuyinSwitch", true)
                when {
                    uncommon -> info.setAlignInfo(pinyin.plus(" "))
                    switchOn -> info.setAlignInfo(pinyin.plus(" "))
                    else -> info.setAlignInfo("")
                }
                composing.setInfo(info)
                composing.isComposing = true
            }
        }
        // Set to false on every dispatch, whether or not composing info was attached.
        composing.isVisible = false
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_COMPOSING_BAR",
            DataObserverCall(composing, "KEY_DATA_OBSERVER_COMPOSING_BAR")
        )
        onCandidateHide()
    }

}
