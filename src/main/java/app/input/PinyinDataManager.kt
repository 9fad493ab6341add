/*
 * Sits between the keyboard's input events and the pinyin engine state held by ExpressionHolder.
 * Each request handler (input, delete, selection, recommendation, cloud query, clear) changes the
 * engine first and then republishes snapshots of that state to the UI bars. Candidate, composing
 * and symbol-list snapshots are wrapped in state objects, dispatched through DataDriveCenter under
 * fixed observer keys, and followed by an observer notification bracketed by PerfTrace. Cloud
 * lookups go through a CloudQuery whose task runs either at once or after a configured delay.
 * Selections that carry cloud or recommended punctuation also rewrite the last entry of the
 * engine's committed history so it matches the text actually committed.
 */
package app.input

import android.text.TextUtils
import android.view.KeyEvent
import app.cloudword.ChatRecommendRequest
import app.cloud.CloudRequest
import collection.ListUtil as ListUtils
import app.engine.state.CandidateWords
import app.engine.state.CloudWordCache
import app.engine.state.ComposingState
import app.engine.state.KeyValueList
import keyboard.SoftKey
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitCloudRequest
import request.CommitSymbolRequest
import request.DeleteRequest
import request.FilterPinyinRequest
import request.RecommendParam
import request.UpdateCouldWordRequest
import callback.AddResponse
import callback.AddResultCallback
import callback.AlignResult
import callback.DeleteCallback
import callback.EngineResult
import callback.ResultCallback
import ime.stats.SessionState
import ime.keyconfig.KeyConfig
import app.text.KeyTextUtils
import util.LogUtil
import app.util2.NavigationBarUtils
import app.util2.PerfTrace
import app.utils.CandidateManager
import app.utils.OperationSource
import com.vivo.ai.ime.datamanager.datadrive.DataDriveCenter
import com.vivo.ai.ime.datamanager.datadrive.DataObserverCall
import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.bean.WordInfo.OPERATE_TYPE
import com.vivo.ai.ime.engine.bean.WordInfo.WORD_SOURCE
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudWordManager
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.BarArea
import engine.result.RecommendAction
import expression.ExpressionHolder
import ime.config.ImeConfig
import ime.device.DeviceState
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import app.threading.HandlerHub
import java.util.Locale

/*
管理拼音相关的所有数据:
1. 连接engine
2. 需要进行的发结果选项的处理
 */
class PinyinDataManager : BaseInputHandler() {

    /**
     * Holds the word most recently committed from a candidate or cloud selection; findCloudPunct
     * uses it as the key when looking up cached cloud words.
     */
    var lastSelectedWord: String? = null
    /**
     * Holds the pending cloud lookup (its handler, task, engine and request); requestCloudWords
     * fills it in before running or posting the task.
     */
    val cloudQuery = CloudQuery()

    /**
     * Sends chat recommendation requests; its requestInfo is filled in by requestChatRecommend
     * before each send.
     */
    val cloudSender = ExternalPresent()

    /**
     * Wires the helpers back into this manager: a cloud refresh republishes the candidate and
     * composing bars, a cloud notify wakes only the cloud-word observer, and a change from the
     * chat sender republishes the candidate bar.
     */
    init {
        cloudQuery.callback = object : CloudQuery.Callback {
            override fun onRefresh() {
                pushCandidateBarData(false)
                refreshComposingBar()
            }

            override fun onNotify() {
                PerfTrace.begin("notifyCloudWordObserver")
                dataDriveCenter.notifyCloudWordsObserver(true)
                PerfTrace.end("notifyCloudWordObserver", 1L)
            }
        }
        cloudSender.listener = object : ExternalPresent.Listener {
            override fun onChange() {
                pushCandidateBarData(false)
            }
        }
    }

    /**
     * Copies the engine's current candidates, query code and completion flag into a new
     * CandidateWords and dispatches it. It does nothing when there is no engine state. The flag
     * marks the batch as coming from history, as loadNextPage does after fetching a further page.
     */
    fun pushCandidateBarData(refreshFromHistory: Boolean) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val wrapper = CandidateWords()
        wrapper.enabled = engine.isInputCompleted
        wrapper.query = engine.queryCode
        wrapper.fromHistory = refreshFromHistory
        wrapper.setWords(engine.candidateList)
        // Dispatch only stores the snapshot under its key; observers are not woken until
        // notifyCandidateBar runs on the next line.
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_CANDIDATEBAR",
            DataObserverCall(wrapper, "KEY_DATA_OBSERVER_CANDIDATEBAR")
        )
        notifyCandidateBar()
    }

    /**
     * Starts, schedules or cancels a cloud word lookup for the current composition. A null
     * request, or one that is not enabled, clears the cloud word bar instead. The lookup is
     * skipped in mechanical-keyboard apps, in find-name mode, with no composing info, and while
     * the input view is hidden. Cloud data on the engine is reset on every call that gets past the
     * first two checks, even when no new query follows.
     */
    fun requestCloudWords(params: UpdateCouldWordRequest?) {
        ImeConfig.instance.config
        if (DeviceState.isMechanicalKeyboardApp()) return
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.resetCloudData()
        if (params != null && params.enabled) {
            val query = cloudQuery
            if (engine.composingInfo != null && !engine.isFindNameModel) {
                val imeView = ImeController.getInstance().imeView
                if (imeView != null && imeView.isInputViewShown()) {
                    val handler = query.handler
                    val queryTask = query.queryTask
                    // A pending delayed query is cancelled first unless it is kept for the same
                    // delayed query, so only the latest request can reach the cloud.
                    if (params.isImmediate || !params.needQuery || !query.isSameQuery(engine)) {
                        handler.removeCallbacks(queryTask)
                    }
                    val isImmediate = params.isImmediate
                    val needQuery = params.needQuery
                    // The immediate path runs the query task synchronously on this thread, and
                    // only when the request builds successfully; a failed build leaves the loading
                    // state as it was.
                    if (isImmediate) {
                        engine.setQueryCloudInDown(false)
                        if (needQuery) {
                            val request = CloudQuery.buildRequest(engine, params)
                            if (request.status == CloudRequest.Status.SUCCESS) {
                                ComposingController.cloudLoadingState.setLoading(true)
                                query.engine = engine
                                query.request = request
                                queryTask.run()
                            }
                        }
                    } else if (needQuery) {
                        // A pending delayed query for the same input was left in place above, so
                        // no second one is posted; only a changed query is rebuilt and scheduled.
                        if (!query.isSameQuery(engine)) {
                            val request = CloudQuery.buildRequest(engine, params)
                            if (request.status == CloudRequest.Status.SUCCESS) {
                                ComposingController.cloudLoadingState.setLoading(true)
                                query.engine = engine
                                query.request = request
                                handler.postDelayed(
                                    queryTask,
                                    FuncConfigInfo.getInfo().cloudWordTriggerDelayedTime
                                )
                            } else {
                                // A delayed request that fails to build resets the loading
                                // indicator, because no task will arrive to end it.
                                ComposingController.cloudLoadingState.reset()
                            }
                        }
                    } else {
                        // No query is wanted, so only the engine's query-cloud-in-down flag is
                        // cleared.
                        engine.setQueryCloudInDown(false)
                    }
                }
            }
        } else {
            // Reaches onClear, which resets the whole engine and not only the cloud bar named in
            // the request.
            onClear(ClearRequest(barAreas = ListUtils.singleItemList(BarArea.CLOUD_WORD_BAR)))
        }
    }

    /**
     * Asks the engine to rebuild its composing info before snapshotting it, so the composing bar
     * shows the state after the latest change.
     */
    fun refreshComposingBar() {
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.synthesisComposing()
        val wrapper = ComposingState(engine.composingInfo)
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_COMPOSING_BAR",
            DataObserverCall(wrapper, "KEY_DATA_OBSERVER_COMPOSING_BAR")
        )
        notifyComposingBar()
    }

    /**
     * Publishes the engine's pinyin alternatives as the symbol list. Each entry shows and commits
     * the same string with type "1", so a list of "ni" and "yi" becomes two maps such as show=ni,
     * commit=ni, type=1.
     */
    fun refreshSymbolList() {
        val engine = ExpressionHolder.getInstance().state ?: return
        val codeList = engine.pinyinList!!
        val wrapper = KeyValueList().apply {
            this.entries = codeList.map {
                hashMapOf(
                    "show" to it,
                    "commit" to it,
                    "type" to "1"
                )
            }.let { ArrayList(it) }
        }
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_SYMBOLIST",
            DataObserverCall(wrapper, "KEY_DATA_OBSERVER_SYMBOLIST")
        )
        notifySymbolList()
    }

    /**
     * Full refresh: it marks the candidates dirty as asked, republishes the candidate, composing
     * and symbol-list data, and replaces cloud words with an empty CloudWordCache. It then
     * notifies the cloud observer and flushes DataDriveCenter.
     */
    override fun refreshAllBars(refreshFromHistory: Boolean) {
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.isCandidateDirty = refreshFromHistory
        pushCandidateBarData(false)
        refreshComposingBar()
        refreshSymbolList()
        DataDriveCenter.dispatch(
            "KEY_DATA_OBSERVER_CLOUDWORD",
            DataObserverCall(CloudWordCache(), "KEY_DATA_OBSERVER_CLOUDWORD")
        )
        dataDriveCenter.notifyCloudWordsObserver(false)
        DataDriveCenter.flush()
    }

    /**
     * The three notify methods each wake one observer through dataDriveCenter inside a PerfTrace
     * begin/end pair, so the time spent in observers is traced under that observer's name.
     */
    override fun notifyCandidateBar() {
        PerfTrace.begin("notifyCandidateBarObserver")
        dataDriveCenter.notifyCandidateBarObserver(true)
        PerfTrace.end("notifyCandidateBarObserver", 1L)
    }

    override fun notifyComposingBar() {
        PerfTrace.begin("notifyComposingBarObserver")
        dataDriveCenter.notifyComposingBarObserver(true)
        PerfTrace.end("notifyComposingBarObserver", 1L)
    }

    override fun notifySymbolList() {
        PerfTrace.begin("notifySymbolListObserver")
        dataDriveCenter.notifySymbolListObserver(true)
        PerfTrace.end("notifySymbolListObserver", 1L)
    }

    /**
     * Commits the composition as its alignment pinyin with apostrophes stripped, so "ni'hao" is
     * committed as "nihao". When a callback is given, the word is also memorized and added as a
     * MEMORY-source word with lowercased pinyin. The bars are refreshed whether or not anything
     * was committed.
     */
    override fun commitAlignedPinyin(resultCallback: ResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.composingInfo?.let {
            // Nothing is committed when the engine has no composing info or no alignment string.
            it.alignInfo?.also { commitText ->
                val pinyin = commitText.replace("'", "")
                if (resultCallback != null) {
                    resultCallback.onResult(EngineResult(commit = pinyin, input = engine.remainingInput, composingInfo = it))
                    engine.doMemoryPinyinWord(pinyin)
                    WordInfo().apply {
                        word = pinyin
                        source = WORD_SOURCE.MEMORY.ordinal
                        this.pinyin = pinyin.lowercase(Locale.getDefault())
                        engine.addMemoryWord(this)
                    }
                }
            }
        }
        engine.isCandidateDirty = true
        pushCandidateBarData(false)
        refreshComposingBar()
        refreshSymbolList()
    }

    /**
     * Handles space. With the "spaceSelectAssociationalWord" setting on, it selects the given word
     * through the engine and commits it, possibly with punctuation in front. With the setting off,
     * or with no word, it reports an empty WordInfo. In every path the engine's memory context
     * list is cleared first and deleteMemoryWord(0, 0, true) runs last.
     */
    override fun requestCommitBySpace(
        commit: String?,
        word: WordInfo?,
        rankInView: Int,
        resultCallback: ResultCallback?,
    ) {
        val engine = ExpressionHolder.getInstance().state
        val candidateManager = CandidateManager.getInstance()
        if (engine == null) {
            LogUtil.logError("PinyinDataManager", "requestCommitBySpace engine == null")
            return
        }
        engine.clearMemoryContextList()
        val commitInfo = EngineResult()
        if (ImeSettings.getInstance().getBooleanValue("spaceSelectAssociationalWord")) {
            if (word != null) {
                // The engine's selected word is wrapped in a new object of the same kind, so the
                // changes below are made to that wrapper. A CloudWordInfo is kept as a
                // CloudWordInfo so its cloudRecomPunct stays reachable.
                val selected = engine.selectCandidate(word, 0)
                val wordInfo = if (selected is CloudWordInfo) CloudWordInfo(selected) else WordInfo(selected)
                val rWord = wordInfo.word
                // A client-intercepted word that matches the requested text takes the caller's
                // practicalContent, or "" when that is null.
                if (WORD_SOURCE.CLIENT_INTERCEPT.ordinal == wordInfo.source && wordInfo.word == word.word) {
                    wordInfo.practicalContent = word.practicalContent ?: ""
                }
                if (!TextUtils.isEmpty(rWord)) {
                    var punctuatedWord = wordInfo.word
                    val source = wordInfo.source
                    // Punctuation is added only for source 1002 or recommended words, and only
                    // while association is not skipped. Example: history ending in "好的", word
                    // "好的", cloud punctuation "，" gives "，好的", and that string replaces the last
                    // history entry.
                    if ((1002 == source || wordInfo.isFromRecommend) &&
                        CloudWordManager.getInstance().shouldSkipAssociation().not()
                    ) {
                        val wordHistoryList = engine.committedHistory
                        val lastWord = wordHistoryList.lastOrNull()
                        val removeLastWord = if (wordHistoryList.isNotEmpty() && lastWord == punctuatedWord) wordHistoryList.removeAt(wordHistoryList.lastIndex).let { true } else false
                        if (1002 == source) {
                            if (wordInfo is CloudWordInfo) {
                                val punct = wordInfo.cloudRecomPunct
                                if (!TextUtils.isEmpty(punct)) {
                                    punctuatedWord = punct + punctuatedWord
                                    prependPrefix(wordInfo, punct)
                                }
                            } else {
                                // A source-1002 word that is not a CloudWordInfo has no
                                // punctuation of its own and always receives a full-width comma.
                                punctuatedWord = "，$punctuatedWord"
                                prependPrefix(wordInfo, "，")
                            }
                        } else if (wordInfo.isFromRecommend) {
                            findCloudPunct(wordInfo)?.takeIf { it.isNotEmpty() }?.let {
                                punctuatedWord = it + punctuatedWord
                                prependPrefix(wordInfo, it)
                            }
                        }
                        if (removeLastWord) wordHistoryList.add(punctuatedWord)
                    }
                    wordInfo.word = punctuatedWord
                    // A rank of -1 means the rank is not yet set, so the caller's on-screen rank
                    // is used; any other rank is kept.
                    if (wordInfo.rankInView == -1) wordInfo.rankInView = rankInView
                    // The committed word leaves with an empty query code; onSelectCandidate sets
                    // the live query code instead.
                    wordInfo.queryCode = ""
                    candidateManager?.insertWord(wordInfo, true)
                    if (resultCallback != null) {
                        commitInfo.info = wordInfo
                        resultCallback.onResult(commitInfo)
                    }
                } else if (resultCallback != null) {
                    commitInfo.info = wordInfo
                    resultCallback.onResult(commitInfo)
                }
            } else {
                resultCallback?.onResult(commitInfo.also {
                    it.info = WordInfo()
                })
            }
        } else {
            // With the setting off, a space is added to the recommendation context, but only when
            // a callback is present. The bars are refreshed either way.
            if (resultCallback != null) {
                resultCallback.onResult(commitInfo.also {
                    it.info = WordInfo()
                })
                engine.addItemToRecommends(" ", false)
            }
            engine.isCandidateDirty = true
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
        }
        engine.deleteMemoryWord(0, 0, true)
    }

    /**
     * Deletes input or ends a composition. The alignment and completion flag are read before
     * anything changes, so the callback receives the state as it was before the delete.
     */
    override fun onDelete(deleteParam: DeleteRequest, deleteCallback: DeleteCallback?) {
        val engine = ExpressionHolder.getInstance().state
        if (engine == null) {
            LogUtil.logError("PinyinDataManager", "requestDelete engine == null")
            return
        }
        val align = engine.composingInfo?.alignInfo ?: ""
        val isInputCompleted = engine.isInputCompleted
        // Nothing is deleted once input is completed; only the callback and a possible refresh
        // follow.
        if (isInputCompleted.not()) {
            // A left fling does not delete characters: it marks the candidates dirty and asks for
            // cloud words with a default request.
            if (deleteParam.direction == FinishType.BY_FLING_LEFT.ordinal) {
                engine.isCandidateDirty = true
                requestCloudWords(UpdateCouldWordRequest(queryText = null))
            } else {
                engine.deleteChar(deleteParam.length)
            }

        }
        deleteCallback?.onResult(AlignResult(align, isInputCompleted))
        // A null candidate list counts as not empty. An empty list triggers a refresh only when
        // the request does not ask to keep it empty.
        val candidateIsEmpty: Boolean =
            engine.candidateList?.let { it.isEmpty() && deleteParam.keepEmpty.not() } ?: false
        if (isInputCompleted.not() || candidateIsEmpty) {
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
        }
    }

    /**
     * Updates association candidates for three actions. Any other action returns before the shared
     * bar refresh at the end.
     */
    override fun onRecommend(recommendParam: RecommendParam) {
        val engine = ExpressionHolder.getInstance().state ?: return
        when (recommendParam.action) {
            RecommendAction.SELECT_CANDIDATE -> {
                val selectEngine = ExpressionHolder.getInstance().state
                if (selectEngine != null) {
                    val candidateManager = CandidateManager.getInstance()
                    // Non-empty text recommends against the caller's deleted-word list. With no
                    // text, candidates are marked clean and a recommendation is made only when the
                    // first deleted entry has isAllDeleted set.
                    if (!recommendParam.text.isNullOrEmpty()) {
                        selectEngine.doRecommend(
                            CandidateManager.getInstance().deletedWords, recommendParam.updateComposing
                        )
                    } else {
                        selectEngine.isCandidateDirty = false
                        if (candidateManager != null && candidateManager.deletedWords.isNotEmpty() &&
                            candidateManager.deletedWords.first().isAllDeleted
                        ) {
                            selectEngine.doRecommend(
                                CandidateManager.getInstance().deletedWords, recommendParam.updateComposing
                            )
                        }
                    }
                }
            }

            // The cursor-move text must not be null. Only its last character decides the branch: a
            // non-newline character recommends from that context, while empty text or a trailing
            // newline clears the context instead.
            RecommendAction.MOVE_CURSOR -> {
                val cursorEngine = ExpressionHolder.getInstance().state
                val candidateManager = CandidateManager.getInstance()
                if (cursorEngine == null) {
                    LogUtil.logError("PinyinDataManager", "moveCursorRecommend engine == null")
                } else {
                    val text = recommendParam.text!!
                    // Empty text also clears the memory context list and leaves lastChar empty,
                    // which sends it to the clearing branch below.
                    val lastChar = if (text.length > 0) {
                        text[text.length - 1].toString()
                    } else {
                        cursorEngine.clearMemoryContextList()
                        ""
                    }
                    // Example: "你好" ends in "好" and recommends from context; "你好\n" ends in a
                    // newline and clears.
                    if (lastChar.isNotEmpty() && !lastChar.endsWith("\n")) {
                        if (recommendParam.updateComposing) {
                            cursorEngine.addItemToRecommends(text, true)
                        }
                        cursorEngine.doRecommend(CandidateManager.getInstance().deletedWords, false)
                    } else {
                        // The query context is cleared only when the caller asked for the
                        // composition to be updated.
                        if (recommendParam.updateComposing) {
                            cursorEngine.clearQueryContext(false)
                        }
                        cursorEngine.isCandidateDirty = false
                        if (candidateManager != null && candidateManager.deletedWords.isNotEmpty() &&
                            candidateManager.deletedWords.first().isAllDeleted
                        ) {
                            cursorEngine.doRecommend(CandidateManager.getInstance().deletedWords, false)
                        }
                    }
                }
            }

            // An @ symbol rebuilds the composing info and adds the text to the recommendation
            // context before recommending, and the candidates are marked dirty.
            RecommendAction.AT_SYMBOL -> {
                engine.isCandidateDirty = true
                engine.synthesisComposing()
                engine.addItemToRecommends(recommendParam.text, true)
                engine.doRecommend(CandidateManager.getInstance().deletedWords, false)
            }

            else -> return
        }
        // Reached after every handled action, so each one ends with all three bars republished.
        pushCandidateBarData(false)
        refreshComposingBar()
        refreshSymbolList()
    }

    /**
     * Adds one key to the composition. A null key only refreshes the bars. A key whose commit text
     * is empty or made only of characters up to ' ' is dropped without a refresh.
     */
    override fun onInput(inputParam: AddRequest, callback: AddResultCallback?) {
        val textKey = inputParam.key
        val engine = ExpressionHolder.getInstance().state
        if (engine == null) {
            LogUtil.logError("PinyinDataManager", "requestInput engine == null")
            return
        }
        if (textKey == null) {
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            return
        }
        val text = textKey.commitText
        var left = 0
        var right = text.length - 1
        var leftEqualsRight = false
        // Two-ended trim: left moves past leading characters up to ' ', then right moves back past
        // trailing ones. Example: "  a " ends with left=2 and right=2, keeping "a". For " " left
        // passes right, the substring is empty, and the method returns.
        while (left <= right) {
            val charAtPosition = if (leftEqualsRight) {
                text[right]
            } else {
                text[left]
            }
            val isChar = charAtPosition <= ' '
            if (!leftEqualsRight) {
                if (isChar) {
                    left++
                } else {
                    leftEqualsRight = true
                }
            } else {
                if (isChar) {
                    right--
                } else {
                    break
                }
            }
        }
        val isCharersEmpty = text.subSequence(left, right + 1).toString().isEmpty()
        if (isCharersEmpty) return

        // Keycodes -16 and -17 and space are treated together with a -21 key that the engine's
        // semicolon state rejects. While composing, these keys either select a candidate or are
        // added as mixture characters.
        val keycode = textKey.keycode
        val isBlurred = keycode == -16
            || keycode == -17
            || keycode == KeyEvent.KEYCODE_SPACE

        val isShuangPinSemicolon = keycode == -21
        val isError = isShuangPinSemicolon &&
                !engine.shuangpinSemicolonLegalState()

        val needRequestInput = isBlurred || isError
        val isInputCompleted = engine.isInputCompleted
        // This branch is only entered while a composition is still in progress; once input is
        // completed the key just becomes a mixture key.
        if (needRequestInput) {
            if (!isInputCompleted) {
                // When the cached accessibility state is stale, it is re-read from the system
                // before the TalkBack check. Entry 0 or 2 sets the TalkBack value and entry 1 sets
                // the accessibility value.
                val stateManager = JoviDeviceStateManager.getInstance()
                if (stateManager.accessibilityCache.isStale()) {
                    val context = stateManager.contextRef?.get()
                    if (context != null) {
                        val booleans = NavigationBarUtils.readAccessibilityStates(context)
                        stateManager.updateTalkbackSettings(booleans[0] || booleans[2])
                        stateManager.updateAccessibilitySettings(booleans[1])
                    }
                }
                // With TalkBack on, or present type 42, such a key commits a word and returns.
                // Type 42 composes the selected segments plus the remaining input; otherwise the
                // engine's candidate for the given word is used, and it must not be null.
                if (stateManager.talkbackValue.isEnabled() ||
                    42 == PresentManager.getInstance().currentPresentType
                ) {
                    val info: WordInfo = if (42 == PresentManager.getInstance().currentPresentType) {
                        composeSelectedWord(inputParam.word)
                    } else {
                        engine.selectCandidate(inputParam.word, 0)!!
                    }
                    callback?.onResult(AddResponse(info = info))
                    pushCandidateBarData(false)
                    refreshComposingBar()
                    refreshSymbolList()
                    return
                }
            }
            textKey.isMixture = true
        }
        // The key is logged in the candidate manager's operation history, as OTHERS for keycode
        // -25 and as ADD_PINYIN for all others.
        val candidateManager = CandidateManager.getInstance()
        if (textKey.keycode == -25) { // 分词
            textKey.isParticiple = true
            candidateManager?.recordOperation(OperationSource.OTHERS, null)
        } else if (candidateManager != null) {
            candidateManager.recordOperation(OperationSource.ADD_PINYIN, null)
        }

        val currentKeycode = textKey.keycode
        // Keycodes 29..54 are KeyEvent A..Z and 7..16 are 0..9. These always reach the engine.
        // Blurred or rejected keys and -25 do so only while composing, and -21 only when the
        // semicolon state accepts it.
        if ((currentKeycode in 29..54) || (currentKeycode in 7..16)
            || (needRequestInput && !isInputCompleted) ||
            (currentKeycode == -25 && !isInputCompleted) ||
            (isShuangPinSemicolon && !isError)
        ) {

            // In present type 42, with semicolon support and a legal semicolon state, a -25 key is
            // sent as a copied SoftKey with keycode -21 and both flags cleared. This needs the key
            // to be a SoftKey.
            val isSemicolon = currentKeycode == -25 &&
                    PresentManager.getInstance().currentPresentType == 42 &&
                    KeyConfig.getInstance().semicolonKeySupport() && engine.shuangpinSemicolonLegalState()
            var keyInfo: KeyInfo = textKey
            if (isSemicolon) {
                keyInfo = SoftKey(textKey.keycode, textKey as SoftKey)
                keyInfo.keycode = -21
                keyInfo.isMixture = false
                keyInfo.isParticiple = false
            }
            // Letter and digit keys copy their commit text onto the key sent to the engine, which
            // matters when keyInfo is the copy made above.
            if (textKey.keycode in 29..54 || textKey.keycode in 7..16) {
                keyInfo.commitText = textKey.commitText
            }
            engine.addChar(keyInfo, inputParam.position)
        }
        val lastKeycode = textKey.keycode
        // Numpad digits 144..153, KEYCODE_AT (77) and KEYCODE_PERIOD (56) fall outside every
        // condition above. They reach the engine only through this second addChar.
        if (lastKeycode in 144..153 || (lastKeycode == 77) || (lastKeycode == 56)) {
            engine.addChar(textKey, inputParam.position)
        }
    }

    /**
     * Fetches another page only when the engine reports one. The bar is republished with
     * fromHistory set only if the list is non-empty afterwards.
     */
    override fun loadNextPage() {
        val engine = ExpressionHolder.getInstance().state ?: return
        if (engine.haveNextPage()) {
            engine.queryMore()
            val candidateList = ExpressionHolder.getInstance().state?.candidateList
            if (candidateList != null && candidateList.size > 0) {
                pushCandidateBarData(true)
            }
        }
    }

    /**
     * Commits a candidate tapped in the bar. A null word or a negative cursor returns at once.
     * While composing goes on, the bars are refreshed and a default cloud request follows.
     */
    override fun onSelectCandidate(
        selectCandidateParam: CommitCandidateRequest,
        resultCallback: ResultCallback?,
    ) {
        val word = selectCandidateParam.word ?: return
        val index = selectCandidateParam.cursor
        if (index < 0) {
            return
        }
        val engine = ExpressionHolder.getInstance().state ?: return

        val candidateManager = CandidateManager.getInstance()
        PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_BEGIN)
        val commitMessage = EngineResult()
        // The query code is read before selectCandidate runs, so the committed word records the
        // code as it stood before selection.
        val queryCode = engine.queryCode
        val selectedCandidate = engine.selectCandidate(word, 0)
        PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.CANDIDATEVIEW_CALL_ENGIN_END)
        selectedCandidate?.also { candidate ->
            when {
                // A contact-info recommendation only triggers the plugin hook and a refresh. The
                // method returns without committing and without the later cloud request.
                WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal == candidate.source -> {
                    PluginAgent.aop("PinyinDataManager", "10147", null, null)
                    pushCandidateBarData(false)
                    refreshComposingBar()
                    refreshSymbolList()
                    return
                }
                // Source 4001 is committed with a leading space; source 2005 commits its
                // practicalContent instead of its shown word.
                4001 == candidate.source -> {
                    candidate.word = " " + candidate.word
                    pushCandidateBarData(false)
                    refreshComposingBar()
                    refreshSymbolList()
                }
                2005 == candidate.source -> candidate.word = candidate.practicalContent
                // The punctuation found for a cloud or recommended candidate is prefixed to the
                // word and its pinyin. The last history entry is replaced only when it equals the
                // word as it was before the prefix.
                1002 == candidate.cloudSource || candidate.isFromRecommend -> findCloudPunct(candidate)
                    ?.takeIf { it.isNotEmpty() }?.also {
                    val originalWord = candidate.word
                    candidate.word = it + candidate.word
                    prependPrefix(candidate, it)
                    val wordHistoryList = engine.committedHistory
                    val lastIndex = wordHistoryList.lastIndex
                    if (wordHistoryList.isNotEmpty() && wordHistoryList[lastIndex] == originalWord) {
                        wordHistoryList.removeAt(lastIndex)
                        wordHistoryList.add(candidate.word)
                    }
                }
            }
            // A cursor position of -1 as rank means unset, so the tap position fills it; the word
            // is then recorded, reported, and remembered as lastSelectedWord.
            if (candidate.rankInView == -1) candidate.rankInView = index
            candidate.queryCode = queryCode
            candidateManager?.insertWord(candidate, true)
            resultCallback?.onResult(commitMessage.also { result -> result.info = candidate })
            lastSelectedWord = candidate.word
        }
        LogUtil.logInfo(
            "PinyinDataManager",
            "requestSelectCandidate isInputCompleted:${engine.isInputCompleted} isInputCompleted2:${engine.isInputCompleted2}"
        )
        if (engine.isInputCompleted.not()) {
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            requestCloudWords(UpdateCouldWordRequest())
        }
    }

    /**
     * Commits a word from the cloud bar. Nothing happens when the request carries no word or there
     * is no engine state. LOCAL_CORNER words are stored locally; every other word is trimmed,
     * possibly punctuated, and may be memorized as a CLOUD word.
     */
    override fun onSelectCloud(selectCloudParam: CommitCloudRequest, resultCallback: ResultCallback?) {
        val engine = ExpressionHolder.getInstance().state ?: return
        val candidateManager = CandidateManager.getInstance()

        selectCloudParam.word?.let { wordInfo ->
            if (wordInfo.source == WORD_SOURCE.LOCAL_CORNER.ordinal) {
                // A word missing from the current candidate list, or any word when the list is
                // null, is saved as a self-made word with rank -3 and memorized. A word already
                // listed only updates local memory.
                val isSaveWord = (engine.candidateList?.indexOf(wordInfo) ?: -1) == -1
                val word = wordInfo.word
                wordInfo.queryCode = engine.queryCode
                engine.insertCloudWordToQueryContext(word)
                engine.addItemToRecommends(word, false)
                arrayListOf<WordInfo>().also {
                    if (isSaveWord) {
                        wordInfo.rankInView = -3
                        it.add(wordInfo)
                        engine.operateWordinfoList(
                            it,
                            WORD_SOURCE.SELFMADE.ordinal,
                            OPERATE_TYPE.ADD.ordinal
                        )
                        engine.addMemoryWord(wordInfo)
                    } else {
                        it.add(wordInfo)
                        engine.doMemoryLocalWord(it)
                    }
                }
                engine.isCandidateDirty = true
                resultCallback?.onResult(EngineResult(info = selectCloudParam.word))
                lastSelectedWord = wordInfo.word
            } else {
                // Present type 22 first clears the cloud manager's pending commit text.
                if (PresentManager.getInstance().currentPresentType == 22) {
                    CloudWordManager.getInstance().clearCommitText()
                }
                var word = wordInfo.word
                // Text from the first "(" on is dropped when "(" is not the first character.
                // "北京(城市)" commits "北京", while "(abc" is kept whole.
                if (!TextUtils.isEmpty(word) && word!!.indexOf("(") >= 1) {
                    word = word.substring(0, word.indexOf("("))
                }
                val candidateInfo = WordInfo(wordInfo)
                candidateInfo.word = word
                // Cloud-bar commits get rank -2. The punctuation rule for source 1002 matches
                // requestCommitBySpace, except that a null cloudRecomPunct adds nothing.
                candidateInfo.rankInView = -2
                candidateInfo.queryCode = engine.queryCode
                engine.isCandidateDirty = true
                if (1002 == wordInfo.source &&
                    CloudWordManager.getInstance().shouldSkipAssociation().not()
                ) {
                    word = if (wordInfo is CloudWordInfo) {
                        val punct = wordInfo.cloudRecomPunct
                        prependPrefix(candidateInfo, punct)
                        (punct ?: "") + word
                    } else {
                        prependPrefix(candidateInfo, "，")
                        "，$word"
                    }
                }
                // The query context and recommendations receive the final text, punctuation
                // included.
                engine.insertCloudWordToQueryContext(word)
                engine.addItemToRecommends(word, false)
                candidateInfo.word = word
                candidateManager?.insertWord(candidateInfo, true)
                resultCallback?.onResult(EngineResult(info = candidateInfo))
                lastSelectedWord = candidateInfo.word
                val source = wordInfo.word
                // Only a word that was not trimmed at "(", is not source 1002, and passes
                // shouldBeMemorizedOrCached is learned. Its source on the caller's object is
                // overwritten with CLOUD before it is stored.
                if (
                    (TextUtils.isEmpty(source) || source!!.indexOf("(") < 1) &&
                    1002 != wordInfo.source &&
                    CloudWordInfo.shouldBeMemorizedOrCached(wordInfo)) {
                    val cloudSource = WORD_SOURCE.CLOUD
                    wordInfo.source = cloudSource.ordinal
                    val listInfo = arrayListOf(wordInfo)
                    engine.operateWordinfoList(listInfo, cloudSource.ordinal, OPERATE_TYPE.ADD.ordinal)
                    engine.addMemoryWord(wordInfo)
                }

                // After a source-1002 commit an empty CandidateWords is dispatched to the
                // candidate bar, but no notify call follows here.
                if (1002 == wordInfo.source) {
                    LogUtil.logInfo("PinyinDataManager", "cloud recommend word notify update CandidateBar")
                    DataDriveCenter.dispatch("KEY_DATA_OBSERVER_CANDIDATEBAR", DataObserverCall(CandidateWords(), "KEY_DATA_OBSERVER_CANDIDATEBAR"))
                }
            }
        }
    }

    /**
     * Selects a word without committing it while composing continues. The candidates are marked
     * clean before the refresh, and a default cloud request follows.
     */
    override fun onSelectCandidateWord(
        wordInfo: WordInfo?,
        resultCallback: ResultCallback?,
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return
        if (engine.isInputCompleted.not()) {
            engine.selectCandidate(wordInfo, 0)?.also { selectedCandidate ->
                resultCallback?.onResult(EngineResult(info = selectedCandidate))
            }
            engine.isCandidateDirty = false
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            requestCloudWords(UpdateCouldWordRequest(queryText = null))
        }
    }

    /**
     * Like onSelectCandidateWord, but the reported word is the composed text of all selected
     * segments plus the remaining input. The dirty flag is cleared only after the bars are
     * refreshed, and no cloud request is made.
     */
    override fun onSelectWordComposed(
        wordInfo: WordInfo?,
        resultCallback: ResultCallback?,
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return
        if (engine.isInputCompleted.not()) {
            composeSelectedWord(wordInfo).also { selectedWord ->
                resultCallback?.onResult(EngineResult(info = selectedWord))
            }
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            engine.isCandidateDirty = false
        }
    }

    /**
     * When pinyin alternatives exist, the index picks one of them. The elvis branch runs only when
     * the list is null or empty, because the first block ends in a Unit call and is never null.
     */
    override fun onSelectLeftList(
        selectLeftListParam: CommitSymbolRequest,
        resultCallback: ResultCallback?,
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.pinyinList?.takeIf { it.isEmpty().not() }?.let {
            engine.selectPinyinIndex(selectLeftListParam.index)
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            requestCloudWords(UpdateCouldWordRequest())

        } ?: let {
            // With no alternatives, completed input commits the text directly and feeds it to
            // recommendations. Otherwise the normalized text is added to the composition as a
            // mixture key.
            val isInCompleted = engine.isInputCompleted
            val commitText = selectLeftListParam.text
            if (isInCompleted) {
                resultCallback?.onResult(EngineResult(commit = commitText))
                engine.addItemToRecommends(commitText, false)
                engine.deleteMemoryWord(0, 0, true)
            } else {
                val keyInfo = KeyInfo().also {
                    it.isMixture = true
                    it.commitText = KeyTextUtils.normalizeCommitText(commitText)
                }
                engine.addChar(keyInfo, selectLeftListParam.position)
                pushCandidateBarData(false)
                refreshComposingBar()
                refreshSymbolList()
                requestCloudWords(UpdateCouldWordRequest())
            }
        }
    }

    /**
     * Same split as onSelectLeftList, but the text comes from the request's key, which must not be
     * null once the pinyin list is empty.
     */
    override fun onSelectPinyin(
        selectPinyinParam: FilterPinyinRequest,
        resultCallback: ResultCallback?,
    ) {
        val engine = ExpressionHolder.getInstance().state ?: return
        engine.pinyinList?.takeIf { it.isEmpty().not() }?.let {
            engine.selectPinyinIndex(selectPinyinParam.index)
            pushCandidateBarData(false)
            refreshComposingBar()
            refreshSymbolList()
            requestCloudWords(UpdateCouldWordRequest())

        } ?: let {
            // When input is completed, only the key's commit text is reported; the engine and bars
            // are left as they are.
            val isInCompleted = engine.isInputCompleted
            val alkey = selectPinyinParam.key
            if (isInCompleted.not()) {
                val keyInfo = KeyInfo().also {
                    it.isMixture = true
                    it.commitText = KeyTextUtils.normalizeCommitText(alkey!!.commitText)
                }
                engine.addChar(keyInfo, selectPinyinParam.position)
                pushCandidateBarData(false)
                refreshComposingBar()
                refreshSymbolList()
                requestCloudWords(UpdateCouldWordRequest())
            } else {
                resultCallback?.onResult(EngineResult(commit = alkey!!.commitText))
            }
        }
    }

    /**
     * Sends the text for chat recommendations when both the "chatSendRecommend" and
     * "cloudInputSetting" settings are on. The query must not be null.
     */
    override fun requestChatRecommend(query: String?) {
        val text = query!!
        val sender = cloudSender
        val settings = ImeSettings.getInstance()
        val chatSendRecommend = settings.getBooleanValue("chatSendRecommend")
        val cloudInputSetting = settings.getBooleanValue("cloudInputSetting")
        if (chatSendRecommend && cloudInputSetting) {
            val traditionalInput = settings.getBooleanValue("traditionalInput")
            val presentManager = PresentManager.getInstance()
            var currentPresentType = presentManager.currentPresentType
            // Present type 22 is replaced by the previous present type, so the keyboard type
            // describes the keyboard beneath it.
            if (22 == currentPresentType) {
                currentPresentType = presentManager.previousPresentType
            }
            // Type 2 maps to "09", type 1 to "26", and any other type to an empty string.
            val keyboardType = when (currentPresentType) {
                2 -> "09"
                1 -> "26"
                else -> ""
            }
            val packageName = ImeController.getInstance().inputMethodService
                ?.currentInputEditorInfo?.packageName ?: ""
            val request = ChatRecommendRequest(text, keyboardType, packageName, traditionalInput)
            val sessionId = SessionState.instance.sessionId
            // The sender's requestInfo is filled in on the calling thread before the send is
            // posted to the background handler.
            val requestInfo = sender.requestInfo
            requestInfo.sessionId = sessionId
            requestInfo.query = text
            requestInfo.requestTime = System.currentTimeMillis()
            HandlerHub.getInstance().backgroundHandler.post { sender.sendRequest(request) }
        }
    }

    /**
     * Resets all engine state, whatever bar areas the request names, and republishes only the
     * candidate bar.
     */
    override fun onClear(clearRequest: ClearRequest) {
        val engine = ExpressionHolder.getInstance().state
        engine?.resetAll(true)
        pushCandidateBarData(false)
    }

    override fun onCloudRequest(request: UpdateCouldWordRequest?) = requestCloudWords(request)

    /**
     * Looks up punctuation for a recommended word that is not source 1002 while association is on.
     * It scans the cloud words cached under lastSelectedWord and returns the cloudRecomPunct of
     * the first one with the same text. It returns null when nothing matches or the rule does not
     * apply.
     */
    fun findCloudPunct(wordInfo: WordInfo): String? {
        if (wordInfo.source != 1002 &&
            wordInfo.isFromRecommend &&
            CloudWordManager.getInstance().shouldSkipAssociation().not()
        ) {
            CloudWordManager.getInstance()
                .findCachedWords(lastSelectedWord)?.takeIf { it.isNotEmpty() }?.forEach { cloudWord ->
                    if (wordInfo.word == cloudWord.word) return cloudWord.cloudRecomPunct
                }
        }
        return null
    }

    companion object {
        /**
         * Puts a prefix in front of a candidate's pinyin and path; a null or empty prefix changes
         * nothing. Example: pinyin "hao de" with prefix "，" becomes "， hao de".
         */
        fun prependPrefix(candidate: WordInfo, prefix: String?) {
            if (prefix.isNullOrEmpty()) return
            if (candidate.pinyin.isNullOrEmpty().not()) {
                candidate.pinyin = "$prefix ${candidate.pinyin}"
            }
            // A non-empty pathInfo is replaced by a two-element array of the prefix and the old
            // first element, so any further old elements are dropped.
            candidate.pathInfo?.takeIf { it.isNotEmpty() }?.let { old ->
                candidate.pathInfo = arrayOf(prefix, old[0])
            }
        }

        /**
         * Builds a word from the composing info's selected segments followed by the remaining
         * input. Example: segments "你","好" with remaining "ma" give "你好ma". With no engine state
         * it returns an empty WordInfo.
         */
        fun composeSelectedWord(wordInfo: WordInfo?): WordInfo {
            val engine = ExpressionHolder.getInstance().state ?: return WordInfo()
            // With no segments selected yet, the engine selects the given word. A non-null result
            // is returned straight from the function. On null, the composing info is rebuilt and
            // its segment list is read again.
            val preList: List<String> = engine.composingInfo.selectedList.takeIf { it.isNotEmpty() } ?: engine.selectCandidate(wordInfo, 0)?.let { return it }.also {
                    engine.synthesisComposing()
                }.let {
                    engine.composingInfo.selectedList
                }
            val word = StringBuilder().apply {
                    preList.forEach { append(it) }
                    append(engine.remainingInput)
                }.toString()
            // Before returning, the memory context list is cleared and the candidates are marked
            // dirty, because the composition has changed.
            engine.clearMemoryContextList()
            engine.isCandidateDirty = true
            return WordInfo().apply {
                this.word = word
            }
        }
    }
}
