/*
 * Runs a Japanese soft keyboard on top of an asynchronous core engine. Each finished key goes
 * through onSoftKeyFinish, which asks the engine synchronously whether input is complete, then
 * adds letters, deletes, rolls back or commits candidates by async requests; their callbacks
 * commit text through the companion helpers. One-shot flags are set during key handling, then read
 * and cleared in onUpdateSelection to decide whether the next cursor update refreshes
 * recommendations. Lifecycle hooks load the engine model in onShow, clear engine state on start,
 * finish, config change and candidate-bar close, and unload it in onDestroy.
 */
package ime.japanese2

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.service.WordDataServiceHolder
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.utils.ExtractedTextCache
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.panel.ActionInfoType
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.BasePanel.Source
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudWordManager
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import callback.AddResponse
import callback.AddResultCallback
import callback.EngineResult
import callback.ResultCallback
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitReason
import request.DeleteRequest
import request.RollbackRequest
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeViewManagerApi
import ime.present.ActionEvent
import ime.present.CommitParams
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import ime.present.PresentManager
import ime.service.registry.InputModeServiceHolder
import keyboard.SoftKey
import keyboard.render.AlignInfoTracker
import java.util.Locale

abstract class JapanBasePresent : KeyboardPresent() {
    /**
     * Engine input-complete state cached by cacheComposingText; onFastDelete compares it with a
     * fresh query, and deleteComposing reads it to skip long-press-popup deletes while composing.
     */
    @JvmField
    var isInputComplete = false
    /**
     * Set by deleteComposing to its isDeleteAll argument, so only fast delete sets it.
     * onUpdateSelection then clears engine context when nothing is left before the cursor, and
     * swallows that one update.
     */
    @JvmField
    var composingDeleted = false
    /**
     * Raised by cacheDeleteState for KEYCODE_DEL (67); onUpdateSelection uses it to record
     * deleteStartPosition and clears it after each handled update.
     */
    @JvmField
    var isDeleteKeyDown = false
    /**
     * Marks that the current key ran a delete through the input-complete path; onUpdateSelection
     * combines it with a non-growing selection end to treat the update as a deletion.
     */
    @JvmField
    var isDeleteEvent = false
    /**
     * Set by addChar and cleared once a delete-all report is sent, so a plain delete click reports
     * only once after new characters.
     */
    @JvmField
    var isCharAdded = false
    /**
     * Selection start seen at the first update of a delete press; 0 means nothing is recorded yet,
     * and it is reset to 0 once a delete event is seen.
     */
    @JvmField
    var deleteStartPosition = 0
    /**
     * When set, onUpdateSelection skips the next selection update and clears this flag and
     * isAssociationCommitted; selectCandidate and the long-press popup path set it.
     */
    @JvmField
    var isCandidateCommitted = false
    /**
     * Set when a space commits an associational word, so the cursor move caused by that commit
     * does not refresh recommendations.
     */
    @JvmField
    var isAssociationCommitted = false

    // 长按弹出符号上屏后置位，跳过随后光标更新时的候选刷新
    @JvmField
    var isCommittingWord = false

    /**
     * Engine type sent with most requests here; a few requests pass EngineType.JAPAN or DEFAULT
     * directly instead.
     */
    @JvmField
    val inputType: EngineType = EngineType.JAPAN

    /**
     * Returns true only when the key is fully handled here, which makes onSoftKeyFinish stop.
     * Keycode -13 commits and then still falls through to the superclass.
     */
    override fun handleFunctionKey(softKey: SoftKey, finishType: FinishType): Boolean {
        val keycode = softKey.keycode
        // 功能键 -14/-13：先按自动高亮提交当前候选
        if (keycode == -14 || keycode == -13) {
            val coreEngine = CoreEngine.instance
            // The commit request is async and showByPush below runs without waiting for it, so the
            // highlighted candidate may commit after the new present is pushed.
            coreEngine.requestAsync(
                EngineRequest.COMMIT_CANDIDATE,
                CommitCandidateRequest(
                    inputType,
                    cursor = CandidateWordList.getInstance().currentIndex,
                    word = CandidateWordList.getInstance().curentCandidate,
                    commitType = CommitReason.BY_AUTO_HIGHLIGHT
                ),
                ApostropheKeyListener(this)
            )
        }
        // The symbol key opens the Japanese symbol keyboard (type 51) over this one.
        if (keycode == -14) {
            PresentManager.getInstance().showByPush(51)
            return true
        }
        return super.handleFunctionKey(softKey, finishType)
    }

    /** The romaji letters and the digits, which the Japanese engine takes. */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean =
        softKey.keycode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z || softKey.keycode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9

    override fun cacheComposingText() {
        val coreEngine = CoreEngine.instance
        // Stores the snapshot that onFastDelete compares against and that deleteComposing reads
        // later.
        isInputComplete = coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
    }

    override fun onFastDelete(softKey: SoftKey) {
        val coreEngine = CoreEngine.instance
        val before = coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
        // Fast delete runs only if the engine state has not flipped since the snapshot. The true
        // argument sets composingDeleted and marks the delete as delete-all.
        if (isInputComplete == before) {
            deleteComposing(FinishType.BY_CLICK, softKey, true)
        }
    }

    override fun cacheDeleteState(key: SoftKey) {
        super.cacheDeleteState(key)
        // 67 is KeyEvent.KEYCODE_DEL. Every key press resets composingDeleted and both commit
        // flags, so stale values from an earlier key cannot suppress this key's selection update.
        if (67 == key.keycode) {
            isDeleteKeyDown = true
            composingDeleted = false
        } else {
            isDeleteKeyDown = false
            composingDeleted = false
        }
        isCandidateCommitted = false
        isAssociationCommitted = false
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        // Cleared before any branch so a delete flag from the previous key never reaches the next
        // onUpdateSelection.
        isDeleteEvent = false
        if (handleFunctionKey(softKey, finishType)) return
        when (softKey.keycode) {
            -60 -> {
                val coreEngine = CoreEngine.instance
                val inputComplete = coreEngine.requestSync(EngineRequest.QUERY_COMPOSING_INFO).composingInfo
                // A non-empty alignInfo means text is composing. Candidate 0 is committed with
                // EngineType.DEFAULT before the switch to the Chinese keyboard so the composing
                // text is not lost.
                if (!TextUtils.isEmpty(inputComplete?.alignInfo)) {
                    val candidate = CandidateWordList.getInstance().getCandidateOrNull(0)
                    coreEngine.requestAsync(
                        EngineRequest.COMMIT_CANDIDATE,
                        CommitCandidateRequest(EngineType.DEFAULT, cursor = 0, word = candidate), DefaultCandidateListener(this)
                    )
                }
                InputModeServiceHolder.service.changePinyinCaseMode(false)
                PresentManager.getInstance().showChKeyboard()
                val inputConnection = inputConnection
                // 1 is InputConnection.CURSOR_UPDATE_IMMEDIATE, asking the editor for one cursor
                // report right away after the keyboard switch.
                inputConnection?.requestCursorUpdates(1)
                return
            }
            -23 -> {
                // The reinput key reports a delete-all and resets isCharAdded, so the next delete
                // click does not report again.
                reportDeleteAll(FinishType.BY_REINPUT)
                isCharAdded = false
                return
            }
            else -> {}
        }
        // A cancelled letter or digit press is rolled back in the engine at the composing cursor
        // instead of being added.
        if (isLetterOrDigitKey(softKey) && finishType == FinishType.BY_CENCEL) {
            val engine = CoreEngine.instance
            val request = RollbackRequest(inputType, ComposingController.getState().cursorIndex)
            engine.requestAsync(EngineRequest.ROLLBACK, request, null)
            return
        }
        // Cancelled presses and long-press deletes take no action past this point.
        if (finishType != FinishType.BY_CENCEL && finishType != FinishType.BY_LONG_PRESS_DELETE) {
            try {
                PerfTrace.begin("japanbase.processKey")
                val isLetterOrDigitKey = isLetterOrDigitKey(softKey)
                isDeleteEvent = false
                isCommittingWord = false
                val coreEngine = CoreEngine.instance
                //判断是不是有输入 true为输入结束状态
                val isInputComplete = coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
                // Letter or digit chosen from a long-press or swipe-up popup. The popup's text is
                // committed as a symbol when nothing is composing; otherwise the first candidate
                // is committed along with it.
                if (isLetterOrDigitKey && (finishType == FinishType.BY_LONG_PRESS_POPUP || finishType == FinishType.BY_PRESS_MOVEUP_POPUP)) {
                    if (softKey.keycode == KeyEvent.KEYCODE_SPACE) {
                        val hwDector = softKeyboardView?.hwDector
                        if (hwDector != null && hwDector.stopped) {
                            softKeyboardView?.hwDector?.commitCandidate(0)
                        }
                    }
                    //大于1说明输入了超过一个字母
                    if (CoreEngine.instance.requestSync(EngineRequest.QUERY_CODE).content.length > 1) {
                        //当没有输入状态的时候 直接commit出符号 否则先提交候选词
                        if (isInputComplete) ImeController.getInstance().commitDoubleSymbol(softKey.commitText) else {
                            commitFirstCandidate(softKey)
                        }
                    } else {
                        // Single-letter case: isCandidateCommitted and isCommittingWord make
                        // onUpdateSelection skip the candidate refresh for the cursor move this
                        // commit causes.
                        ExtractedTextCache.clear()
                        isCandidateCommitted = true
                        val word = WordInfo()
                        word.word = softKey.commitText
                        isCommittingWord = true
                        if (isInputComplete) ImeController.getInstance().commitDoubleSymbol(softKey.commitText) else {
                            commitFirstCandidate(softKey)
                        }
                        CommitStateHolder.isCommitted = true
                    }
                } else {
                    // With no composing text, space commits a candidate (from hwDector when it has
                    // stopped, otherwise from the engine). Delete runs a partial delete. Other
                    // non-letter keys are sent straight to the editor and the engine is cleared.
                    if (isInputComplete) {
                        val specialKeyCode = softKey.keycode
                        if (specialKeyCode == KeyEvent.KEYCODE_SPACE) {
                            val hwDector = softKeyboardView?.hwDector
                            if (hwDector != null && hwDector.stopped) {
                                softKeyboardView?.hwDector?.commitCandidate(0)
                            } else {
                                commitCandidateOnSpace(softKey.keycode, softKey.commitText)
                            }
                        } else if (specialKeyCode == KeyEvent.KEYCODE_DEL) {
                            deleteComposing(finishType, softKey, false)
                            isDeleteEvent = true
                        } else {
                            // Letters and digits skip this branch and are added by addChar below.
                            if (!isLetterOrDigitKey) {
                                clearQueryContext(specialKeyCode)
                                sendKeyEvent(softKey.keycode, softKey.isUpperCaseCommit)
                                coreEngine.requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.JAPAN))
                            }
                        }
                    } else if (67 == softKey.keycode) {
                        setKbHwComposing(false)
                        deleteComposing(finishType, softKey, false)
                    } else if (66 == softKey.keycode) {
                        commitOnEnter(softKey)
                        return
                    } else if (62 == softKey.keycode && FinishType.BY_PRESS_MOVEUP_POPUP != finishType) {
                        selectCandidate(CandidateWordList.getInstance().currentIndex, null)
                    } else if (-22 == softKey.keycode || -17 == softKey.keycode) {
                        commitFirstCandidate(softKey)
                    }
                    // Runs for every branch that reaches here, Enter excepted, including delete
                    // and space.
                    if (!ImeConfig.isMechanicalKeyboardApp()) {
                        CoreEngine.instance.execute(EngineCommand.UPDATE_ADD_FLAG)
                    }
                    // Letters and digits are passed to the engine in both input states, after any
                    // commit above.
                    if (isLetterOrDigitKey(softKey)) {
                        addChar(softKey)
                    }
                    softKeyboardView?.reportKeyAppend(softKey)
                }
            } finally {
                PerfTrace.end("japanbase.processKey", 1)
            }
        }
    }

    /**
     * 点击任意数字或字母时，额外通知核心词结束
     * @param key            当前点击的按键
     */
    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        if (isLetterOrDigitKey(key)) {
            ImeUsageReporter.getInstance().onCoreWordsEnd()
        }
    }

    fun addChar(softKey: SoftKey?) {
        PerfTrace.begin("JapanBase.addChar")
        softKey?.isRollBack = false
        isCharAdded = true
        val keyboardView = softKeyboardView
        // Without a keyboard view the mode defaults to 1, the engine path. For example, label "a"
        // in mode 2 is committed as "A"; in any mode other than 1 or 2 it is committed as "a". In
        // both of those cases the engine is bypassed.
        val mode = keyboardView?.upperCaseMode ?: 1
        val original = softKey?.label ?: ""
        val commitText: String
        commitText = if (mode == 2) {
            original.uppercase(Locale.getDefault())
        } else {
            original.lowercase(Locale.getDefault())
        }
        if (mode == 1) {
            // Mode 1 sends the key to the engine with the first candidate and the composing
            // cursor; the callback receives this present.
            CoreEngine.instance.requestAsync(
                EngineRequest.ADD,
                AddRequest(inputType, key = softKey,
                    word = CandidateWordList.getInstance().getCandidateOrNull(0),
                    position = ComposingController.getState().cursorIndex), app.ime.english.AddResultCallback(this)
            )
        } else {
            val coreEngine = CoreEngine.instance
            // Outside mode 1 the query context and composing are cleared first, so the letter is
            // committed directly rather than joining an engine composition.
            coreEngine.execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
            coreEngine.requestAsync(
                request = EngineRequest.CLEAR,
                params = ClearRequest(engineType = EngineType.JAPAN, clearComposing = true)
            )
            ImeController.getInstance().commitText(commitText, true)
        }
        PerfTrace.end("JapanBase.addChar", 1)
    }

    override fun onActionEvent(actionInfo: ActionEvent) {
        super.onActionEvent(actionInfo)
        if (actionInfo.type == ActionInfoType.CANDIDATE_BAR_CLOSE) {
            val engine = CoreEngine.instance
            // Closing the candidate bar clears the engine's Japanese state without clearing
            // composing.
            engine.requestAsync(EngineRequest.CLEAR, ClearRequest(inputType))
        }
    }

    override fun hasInputPending(): Boolean {
        return true
    }

    /**
     * asrCommitText is passed to the engine as the request code. When the
     * space-selects-association setting is off, or the engine returns no word, the original
     * keycode is sent as a plain key event.
     */
    fun commitCandidateOnSpace(keycode: Int, asrCommitText: String) {
        val coreEngine = CoreEngine.instance
        coreEngine.requestAsync(EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(inputType, cursor = CandidateWordList.getInstance().currentIndex, word = CandidateWordList.getInstance().curentCandidate, code = asrCommitText, commitType = CommitReason.BY_CLICK_SPACE),
            object : ResultCallback {
                override fun onResult(payload: EngineResult) {
                    val word = payload.info
                    val selectAssociationOn = ImeSettings.Config.Association.getBooleanValue("spaceSelectAssociationalWord")
                    if (selectAssociationOn && !TextUtils.isEmpty(word?.word)) {
                        // Set before commitText so the selection update this commit triggers is
                        // skipped in onUpdateSelection.
                        isAssociationCommitted = true
                        val params = CommitParams()
                        params.setWord(word?.word ?: "")
                        // Missing source fields fall back to -1.
                        params.source = word?.source ?: -1
                        params.originalSource = word?.originalSource ?: -1
                        commitText(params)
                        recordCommitSource(Source.FROM_SPACE)
                    } else {
                        sendKeyEvent(keycode, false)
                    }
                }
            })
    }

    override fun commitText(text: CharSequence) {
        super.commitText(text)
    }

    public override fun commitText(params: CommitParams) {
        super.commitText(params)
    }


    /**
     * Commits the candidate at the current index. The callback acts only once the engine reports
     * input complete, and it calls clearQueryContext even when the result has no word.
     */
    fun commitFirstCandidate(softKey: SoftKey) {
        val coreEngine = CoreEngine.instance
        coreEngine.requestAsync(
            EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(EngineType.JAPAN, cursor = CandidateWordList.getInstance().currentIndex, commitType = CommitReason.BY_CLICK_CANDIDATE),
            object : ResultCallback {
                override fun onResult(payload: EngineResult) {
                    val isInputComplete = coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
                    if (isInputComplete) {
                        val word = payload.info
                        if (word != null) {
                            commitCandidateWord(word, "selectFirstCandidate", this@JapanBasePresent)
                            val specialKeyCode = softKey.keycode
                            // For -22/-17 the key itself is sent after the word; any other key
                            // commits its own text and then clears the engine's composing.
                            if (-22 == specialKeyCode || -17 == specialKeyCode) {
                                sendKeyEvent(specialKeyCode, softKey.isUpperCaseCommit)
                                recordCommitSource(Source.FROM_CANDIDTAE)
                            } else {
                                val part = softKey.getCommitText()
                                ImeController.getInstance().commitText(part, true)
                                coreEngine.requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.JAPAN, clearComposing = true))
                            }
                        }
                        clearQueryContext(softKey.keycode)
                    }
                }
            })
    }

    /**
     * Always returns true: the superclass gets the click first, and this present selects the
     * candidate if the superclass does not handle it.
     */
    override fun onCandidateClick(position: Int, word: WordInfo?): Boolean {
        if (super.onCandidateClick(position, word)) {
            return true
        }
        selectCandidate(position, word)
        return true
    }

    fun commitOnEnter(softKey: SoftKey) {
        val engine = CoreEngine.instance
        engine.requestAsync(
            EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(inputType, cursor = CandidateWordList.getInstance().currentIndex, commitType = CommitReason.BY_CLICK_ENTER),
            object : ResultCallback {
                override fun onResult(payload: EngineResult) {
                    // With autoCommit on and a non-empty commit string, that string is committed;
                    // otherwise the key event (Enter on the path from onSoftKeyFinish) is sent to
                    // the editor.
                    if (ComposingController.getState().options.autoCommit && !TextUtils.isEmpty(payload.commit)) {
                        commitText(payload.commit!!)
                    } else {
                        sendKeyEvent(softKey.keycode, softKey.isUpperCaseCommit)
                    }
                }
            }
        )
    }

    override fun getPContext(imeConfig: ImeConfig): PresentContext {
        val presentContext = super.getPContext(imeConfig)
        presentContext.isReserveLangBar = true
        presentContext.showCandidateBar = true
        presentContext.isShowComposingView = true
        return presentContext
    }

    override fun isSupportATRecommend(): Boolean = false

    override fun isSupportBlackList(): Boolean = true

    override fun onConfigChanged(imeConfig: ImeConfig) {
        super.onConfigChanged(imeConfig)
        // Composing is cleared only outside special mode and only when showInfo is enabled.
        if (!imeConfig.isSpecialMode && imeConfig.showInfo.isEnabled) {
            CoreEngine.instance.requestAsync(
                EngineRequest.CLEAR, ClearRequest(inputType, clearComposing = true)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isCandidateCommitted = false
        isCommittingWord = false
        // Resets the commit flags so a later session does not skip its first selection update.
        CoreEngine.instance.unloadCoreModel(1)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // 退出时清空数据
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR, ClearRequest(
            engineType = inputType,
            clearComposing = true,
            clearInput = true
        ))
    }

    override fun onImeMoveChanged(isMoving: Boolean) {
        // Composing text is committed through the highlighted candidate when the keyboard starts
        // moving; stopping a move does nothing.
        if (isMoving) {
            val engine = CoreEngine.instance
            val composingStatus = engine.requestSync(EngineRequest.QUERY_COMPOSING_INFO).composingInfo
            if (!TextUtils.isEmpty(composingStatus?.alignInfo)) {
                selectCandidate(CandidateWordList.getInstance().currentIndex, null)
            }
        }
    }

    fun selectCandidate(index: Int, cs: WordInfo?) {
        val coreEngine = CoreEngine.instance
        coreEngine.requestAsync(EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(EngineType.JAPAN, cursor = index, word = cs), object : ResultCallback {
            override fun onResult(payload: EngineResult) {
                val word = payload.info
                // The flag is true whenever the word is null or its source is not 4001, which
                // suppresses the next selection update.
                isCandidateCommitted = word?.source != 4001
                if (word != null && word.originalSource == WordInfo.WORD_SOURCE.ENGLISH.ordinal) {
                    // Words whose original source is English get a leading space, e.g. "hello" is
                    // committed as " hello".
                    word.word = " " + word.word
                }
                if (word != null) {
                    commitCandidateWord(word, "processSelectCs", this@JapanBasePresent)
                }
                // Recorded even when the engine returns no word.
                recordCommitSource(Source.FROM_CANDIDTAE)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerObserver in onShow.
        AlignInfoTracker.getInstance().unregisterObserver()
    }

    override fun onShow(restart: Boolean, bundle: Bundle) {
        super.onShow(restart, bundle)
        AlignInfoTracker.getInstance().registerObserver()
        LogUtil2.i(TAG, "prepare restart:$restart")
        // The engine model is loaded only on a fresh show, not on restart.
        if (!restart) {
            //  重新加载模型
            val coreConfig = CoreConfig()
            coreConfig.coreType = 10
            CoreEngine.instance.loadCoreModel(coreConfig)
        }
        val presentManager = PresentManager.getInstance()
        val previousPresentType = presentManager.previousPresentType
        val isFullCandidate = (22 == previousPresentType)
        val isSymbolView = (20 == presentManager.lastPresentType)
        LogUtil2.i(
            TAG, "onShow prePresentType=" + previousPresentType +
                    ", curPresentType=20, noChangedType=" + isSymbolView
        )
        // Unless coming from present type 22 or returning from type 20, all engine state is
        // cleared, including the end symbol, and the candidate bar is left alone.
        if (!isFullCandidate && !isSymbolView) {
            CoreEngine.instance.requestAsync(
                EngineRequest.CLEAR, ClearRequest(inputType, clearComposing = true, clearInput = true, clearEndSymbol = true)
            )
            return
        }
        // When hwDector has stopped, the full candidate list is shown instead of refreshed.
        if (softKeyboardView?.hwDector?.stopped == true) {
            TopBarWidget.getCandidateBar()?.showFullCandidates()
            return
        }
        TopBarWidget.getCandidateBar()?.refreshFullCandidates()
        CandidateWordList.getInstance().currentIndex
    }

    override fun onStartInput() {
        super.onStartInput()
        val coreEngine = CoreEngine.instance
        // Each new input session drops cached recommendations and starts an async reload of the
        // Japanese blacklist.
        coreEngine.execute(EngineCommand.CLEAR_RECOMMEND_CACHE)
        FuncConfigInfo.info.isShieldInline
        FuncConfigInfo.info.isJapaneseKeyboardBlackList
        val wordDataService = WordDataServiceHolder.getWordDataService()
        wordDataService.queryJaBlackListAsync()
        wordDataService.getJaBlackList().size

        // Resets the case mode to 1 so addChar sends letters to the engine at session start.
        softKeyboardView?.upperCaseMode = 1
        softKeyboardView?.refreshKeyboardState()
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        currentExtractedText: ExtractedText?,
        isCoordinateChange: Boolean,
        extractedTextCache: ExtractedTextCache
    ): Boolean {
        // A true result from the superclass ends handling, so none of the flags below are consumed
        // for that update.
        if (super.onUpdateSelection(
                oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                currentExtractedText,
                isCoordinateChange,
                extractedTextCache
            )
        ) {
            return true
        }
        // On a coordinate change with nothing composing, query and memory context are dropped. If
        // a full-candidate present is open, it is closed and the top bar reset.
        if (isCoordinateChange) {
            val coreEngine = CoreEngine.instance
            val payload = coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted
            if (payload) {
                coreEngine.execute(EngineCommand.CLEAR_QUERY_CONTEXT, false)
                coreEngine.execute(EngineCommand.CLEAR_MEMORY_CONTEXT_LIST)
            }

            // Input-complete is queried again because the clear commands above run first.
            if (coreEngine.requestSync(EngineRequest.QUERY_INPUT_COMPLETE).inputCompleted) {
                val presentManager = PresentManager.getInstance()
                if (presentManager.isFullCandidatePresent) {
                    presentManager.back()
                    ImeController.getInstance().resetTopBar()
                    return true
                }
            }
        }
        // Only the one character before the cursor is checked, e.g. "" for an empty field or "@"
        // after an at sign.
        val text = extractedTextCache.getTextBefore(1)
        if (isDeleteKeyDown && deleteStartPosition == 0) {
            deleteStartPosition = oldSelStart
        }
        if (isDeleteKeyDown && isDeleteEvent) {
            deleteStartPosition = 0
        }
        // After a fast delete that empties the text before the cursor, engine context, candidates
        // and recommendations are cleared and the candidate bar is emptied. The update is consumed
        // either way.
        if (composingDeleted) {
            if (TextUtils.isEmpty(text)) {
                val coreEngine = CoreEngine.instance
                coreEngine.execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
                coreEngine.execute(EngineCommand.CLEAR_CANDIDATE_LIST)
                coreEngine.requestSync(EngineRequest.CLEAR_RECOMMENDS)
                topBar?.showCandidates(null, false, false, false, false)
            }
            isDeleteKeyDown = false
            isDeleteEvent = false
            return true
        }
        // The commit flags are one-shot: each suppresses exactly one selection update, and
        // isCandidateCommitted also clears the association flag.
        if (isCandidateCommitted) {
            isAssociationCommitted = false
            isCandidateCommitted = false
            return true
        }
        if (isAssociationCommitted) {
            isAssociationCommitted = false
            return true
        }
        //自动上屏不再更新候选词
        if (ComposingController.getState().options.autoCommit) return true
        val editorText = ExtractedTextCache.getInstance()?.text
        if (TextUtils.isEmpty(editorText)) {
            return true
        }
        // A delete only counts when the selection end did not grow; isMove is true if either end
        // changed.
        val isDelete = isDeleteEvent && oldSelEnd >= newSelEnd
        val isMove = oldSelStart != newSelStart || oldSelEnd != newSelEnd
        //pinyin symbol checking
        val isPinyinSymbol = PinyinSymbolChecker.isPinYinCnSymbol(text.toString())
        val config = ImeViewManagerApi.instance.config
        // "@" is kept out of the symbol branch even when the checker flags it as a symbol.
        val isAtSymbol: Boolean = "@" == text
        val isSpaceText: Boolean = " " == text
        // Empty or symbol text: present type 22 is closed and recommendation and cloud caches are
        // cleared; recommendations then come from a coordinate change, a delete with movement, or
        // a symbol.
        if (TextUtils.isEmpty(text) || (isPinyinSymbol && !isAtSymbol)) {
            val presentType = PresentManager.getInstance().currentPresentType
            if (22 == presentType) {
                PresentManager.getInstance().back()
            }
            // text发生改变，可能是上屏，需要清除一下联想词
            CoreEngine.instance.requestSync(EngineRequest.CLEAR_RECOMMENDS)
            // text发生改变，可能是上屏，需要清除一下云计算缓存
            CloudWordManager.getInstance().clearCommitText()
            if (isCoordinateChange || isDelete && isMove || isPinyinSymbol) {
                moveCursorRecommend(extractedTextCache)
            }
        } else {
            // For ordinary text, recommendations need a coordinate change or a delete, and are
            // skipped while the cursor is moving, after a space, or right after a popup commit.
            if (!config.isCursorMoving && !isSpaceText && (isCoordinateChange || isDelete) && !isCommittingWord) {
                moveCursorRecommend(extractedTextCache)
            }
        }
        // All per-key flags are cleared once the update has been processed.
        isDeleteKeyDown = false
        isDeleteEvent = false
        isCommittingWord = false
        return true
    }

    override fun canShowPopup(): Boolean {
        // Popups are shown only when not inputting.
        return !wasInputting
    }

    override fun onViewClicked(isClick: Boolean) {
    }

    override fun onViewChangedInit() {
        super.onViewChangedInit()
        // Key bounds are disabled in mode 3 and enabled otherwise.
        val isMode3 = ImeViewManagerApi.instance.config.isMode3
        softKeyboardView?.isHasKeyBounds = !isMode3
    }

    companion object {
        const val TAG = "JapanModule-JapanBasePresent"

        @JvmStatic
        fun commitSpecialCandidate(
            cs: WordInfo,
            asr: String,
            present: JapanBasePresent
        ) {
            val record = CommitParams.CandidateSource.CLICKCANDIDATE
            val caller = "JapanModule-JapanBasePresent|handleSpecialSoftKey"
            val params = CommitParams()
            // asr is committed as the text while source, original source and pinyin come from cs;
            // a null pinyin becomes "".
            params.setWord(asr)
            params.setSource(cs.source)
            params.setOriginalSource(cs.originalSource)
            params.setLanguage(CommitParams.CommitLanguage.JAPAN)
            params.setCandidateSource(record)
            params.setPinyin(cs.pinyin ?: "")
            params.setCaller(caller)
            present.commitText(params)
        }


        @JvmStatic
        fun commitCandidateWord(cs: WordInfo, log: String, present: JapanBasePresent) {
            val record = CommitParams.CandidateSource.CLICKCANDIDATE
            val caller = "JapanbasePresent|$log"
            val params = CommitParams()
            // A null word or pinyin is committed as "". The caller tag carries the log label, e.g.
            // "JapanbasePresent|processSelectCs".
            params.setWord(cs.word ?: "")
            params.source = cs.source
            params.originalSource = cs.originalSource
            params.language = CommitParams.CommitLanguage.JAPAN
            params.candidateSource = record
            params.pinyin = cs.pinyin ?: ""
            params.caller = caller
            present.commitText(params)
        }

        @JvmStatic
        fun clearQueryContext(specialKeyCode: Int) {
            // 66 is KeyEvent.KEYCODE_ENTER; any other keycode leaves the query context in place.
            if (-22 == specialKeyCode || -17 == specialKeyCode || 66 == specialKeyCode) {
               val coreEngine = CoreEngine.instance
               coreEngine.execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
            }
        }
    }

    fun deleteComposing(finishType: FinishType, softKey: SoftKey, isDeleteAll: Boolean) {
        // Set before the early return, so a skipped long-press delete still records the delete-all
        // state.
        composingDeleted = isDeleteAll
        // Uses the cached isInputComplete field, not a fresh engine query.
        if (finishType == FinishType.BY_LONG_PRESS_POPUP && !isInputComplete) {
            return
        }
        CoreEngine.instance.requestAsync(
            EngineRequest.DEL,
            DeleteRequest(
                engineType = inputType,
                direction = finishType.ordinal,
                cursor = ComposingController.getState().cursorIndex,
                keepEmpty = CandidateWordList.getInstance().isFirstCalculatorWord
            ),
            DeleteKeyListener(this, softKey, isDeleteAll, finishType)
        )
        // A fling-left delete always reports delete-all; a click reports only once after
        // characters were added, because isCharAdded is then cleared.
        if (finishType == FinishType.BY_FLING_LEFT || (finishType == FinishType.BY_CLICK && isCharAdded)) {
            reportDeleteAll(finishType)
            isCharAdded = false
        }
    }
}
