/*
 * Drives a Wubi keyboard by turning soft-key events, candidate taps, cursor updates and lifecycle
 * callbacks into requests on the shared CoreEngine singleton, mostly tagged EngineType.WUBI. A
 * letter key is sent to the engine when it is pressed (cacheDeleteState). When the key finishes,
 * onSoftKeyFinish and handleSoftKeyFinish roll that letter back, commit a candidate, delete, or
 * pass the key to the editor. Which of these happens depends on whether the engine reports
 * composing align info. Commits come back asynchronously through result callbacks, with
 * commitWordInfo building the CommitParams. The click and delete flags are set on those paths and
 * read once by onUpdateSelection, so cursor updates caused by the presenter's own commits are not
 * taken as user cursor moves.
 */
package input.handler

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import appcontext.AppContextHolder
import app.util3.ImeUtils
import app.utils.ExtractedTextCache
import app.utils.OperationSource
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.WuBiConfig
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.panel.ActionInfoType
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.vcodeless.PluginAgent
import callback.EngineResult
import callback.ResultCallback
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.CommitReason
import request.DeleteRequest
import request.RollbackRequest
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import ime.background.BaseSkinStyleAdapter
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeViewManagerApi
import ime.present.ActionEvent
import ime.present.CommitParams
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import ime.present.PresentManager
import keyboard.BlueImeSettings
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import java.lang.ref.Reference
import java.util.Locale
import keyboard.SoftKey
import keyboard.render.AlignInfoTracker

abstract class WuBiBasePresenter : KeyboardPresent() {
    /**
     * Set by onFastDelete and cleared by announceDeleteKey, onSoftKeyFinish and onStartInput.
     * While it is true, onUpdateSelection stops early and clears the composition only when nothing
     * precedes the cursor.
     */
    var isFastDeleting = false
    /**
     * Snapshot of the engine's QUERY_INPUT_COMPLETE answer, taken by cacheComposingText.
     * onFastDelete compares against it, and the long-press path reads it for the delete key.
     */
    var inputComplete = false
    /**
     * Set when a delete is sent to the editor with no composition pending. The next
     * onUpdateSelection then treats a backward cursor move as a deletion, and the field is reset
     * at the end of that method.
     */
    var isDeleting = false
    /**
     * Set inside the candidate-click callback just before the commit, so that onUpdateSelection
     * swallows exactly one resulting cursor update.
     */
    var isCandidateClicked = false
    /**
     * Cleared on every key press. onUpdateSelection reads it as a one-shot marker and resets it.
     */
    var isSpaceClicked = false

    val logTag = "WuBiBasePresent"

    /**
     * Wraps an engine WordInfo in CommitParams and commits it. A null word becomes "". The
     * candidate source is always CLICKCANDIDATE whatever the caller, and callFrom is prefixed with
     * logTag, so "onCandidateClick" is logged as "WuBiBasePresent|onCandidateClick".
     */
    fun commitWordInfo(
        engResult: WordInfo,
        callFrom: String
    ) {
        //设置上屏来源
        val candidateSource = CommitParams.CandidateSource.CLICKCANDIDATE
        val commitParams = CommitParams()
        commitParams.text = engResult.word ?: ""
        commitParams.source = engResult.source
        commitParams.originalSource = engResult.originalSource
        commitParams.setLanguage(CommitParams.CommitLanguage.WUBI)
        commitParams.setCandidateSource(candidateSource)
        commitParams.setCallFrom("$logTag|$callFrom")
        commitText(commitParams)
    }

    //提交当前高亮的候选词
    fun requestCommitCandidate(
        candidateSource: CommitParams.CandidateSource = CommitParams.CandidateSource.KEYBOARD
    ) {
        // The commit is asynchronous: the engine picks the current candidate with reason
        // BY_AUTO_HIGHLIGHT, and CandidateCommitCallback performs the commit later with the given
        // source. Text committed synchronously right after this call can therefore be applied
        // before the candidate.
        CoreEngine.getInstance().requestAsync(
            EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(
                EngineType.WUBI,
                word = CandidateWordList.getInstance().curentCandidate,
                commitType = CommitReason.BY_AUTO_HIGHLIGHT
            ),
            CandidateCommitCallback(null, this, candidateSource)
        )
    }

    override fun announceDeleteKey() {
        // Ends the fast-delete state, so the next selection update is handled normally instead of
        // being cut short by the fast-delete branch.
        isFastDeleting = false
    }

    /** The letters, which spell the wubi codes. */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean = softKey.keycode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z

    override fun cacheComposingText() {
        // Runs before a key finishes, so later steps can tell whether the engine's completion
        // state changed while the key was held.
        inputComplete =
            CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).inputCompleted
    }

    override fun onFastDelete(softKey: SoftKey) {
        val composingIsComplete =
            CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).inputCompleted
        // A repeat deletes only while the completion state matches the snapshot. If composing
        // started or ended during the repeat, this tick is ignored.
        if (inputComplete == composingIsComplete) {
            isFastDeleting = true
            // playSound is true here, so each repeated delete inside a composition gives sound and
            // vibration feedback.
            handleSoftKeyFinish(FinishType.BY_CLICK, softKey, true)
        }
    }

    //字母键按下时即送入五笔引擎
    override fun cacheDeleteState(softKey: SoftKey) {
        super.cacheDeleteState(softKey)
        // The letter enters the engine on press, not on release, and the first candidate is passed
        // as context. The label is lowercased with Locale.ROOT, so "A" is sent as "a". Because of
        // this, cancel and popup finishes must roll the letter back.
        if (isLetterOrDigitKey(softKey)) {
            ImeUsageReporter.getInstance().onCoreWordsStart()
            CoreEngine.getInstance().requestAsync(
                EngineRequest.ADD, AddRequest(
                    engineType = EngineType.WUBI,
                    key = softKey,
                    symbol = softKey.label.lowercase(Locale.ROOT),
                    word = CandidateWordList.getInstance().getCandidateOrNull(0),
                )
            )
        }
        // A new key press means any earlier candidate or space commit has already produced its
        // cursor update, so both one-shot flags are reset here.
        isCandidateClicked = false
        isSpaceClicked = false
        // For these two keycodes the popup with label and secondary label is shown as soon as the
        // key is pressed. On finish they commit the candidate and send their key event.
        if (softKey.keycode == -16 || softKey.keycode == -17) {
            showLongPressPopup(softKey, softKey.label, softKey.secondaryLabel, true)
        }
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        if (isFastDeleting) {
            isFastDeleting = false
        }
        // Function keys handled by handleFunctionKey end processing here, before any Wubi-specific
        // finish handling.
        if (handleFunctionKey(softKey, finishType)) {
            return
        }
        when (finishType) {
            FinishType.BY_LONG_PRESS_DELETE -> {}
            // A cancelled press must undo the letter that cacheDeleteState already added to the
            // engine.
            FinishType.BY_CENCEL -> {
                if (isLetterOrDigitKey(softKey)) {
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.ROLLBACK, RollbackRequest(
                            EngineType.WUBI, 0
                        )
                    )
                }
            }

            // The popup's alternate text replaces the key. If the key is a letter, the press-time
            // letter is rolled back first. The highlighted candidate is requested before the
            // full-width text is committed, and commitDigitText additionally notifies the panel
            // when that text is a digit.
            FinishType.BY_PRESS_MOVEUP_POPUP -> {
                if (TextUtils.isEmpty(softKey.commitText)) return
                if (isLetterOrDigitKey(softKey)) {
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.ROLLBACK, RollbackRequest(
                            EngineType.WUBI, 0
                        )
                    )
                }
                softKey.commitText = ImeUtils.toFullWidthPunctuation(softKey.commitText)
                requestCommitCandidate()
                ImeUsageReporter.getInstance().onCoreWordsEnd()
                commitText(softKey.commitText)
                commitDigitText(softKey.commitText)
            }

            FinishType.BY_LONG_PRESS_POPUP -> {
                // A long-pressed delete while input is complete goes through the normal finish
                // path first. Processing then continues only if the key also has commitText.
                if (softKey.keycode == KeyEvent.KEYCODE_DEL && inputComplete) {
                    handleSoftKeyFinish(finishType, softKey, false)
                }
                if (TextUtils.isEmpty(softKey.commitText)) return
                if (isLetterOrDigitKey(softKey)) {
                    // The press-time letter is rolled back and the candidate committed only when
                    // the engine's code is longer than one character. With a one-character code,
                    // the RESET below discards it instead.
                    if (CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CODE, null)
                            .content.length > 1) {
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.ROLLBACK, RollbackRequest(
                                EngineType.WUBI, 0
                            )
                        )
                        requestCommitCandidate()
                    }
                    softKey.commitText = ImeUtils.toFullWidthPunctuation(softKey.commitText)
                    val lastCommitText = softKey.commitText
                    // The engine is reset before the popup symbol is committed, so no composition
                    // is left under the symbol. commitDoubleSymbol receives the already converted
                    // full-width text.
                    CoreEngine.getInstance().execute(EngineCommand.RESET, true)
                    commitDoubleSymbol(lastCommitText)
                    commitDigitText(softKey.commitText)
                } else {
                    // These two non-letter keycodes commit the highlighted candidate and report a
                    // digit commit. Every other non-letter long press falls through to the normal
                    // finish path.
                    if (softKey.keycode == -20
                        || softKey.keycode == -21
                    ) {
                        softKey.commitText = ImeUtils.toFullWidthPunctuation(softKey.commitText)
                        if (isLetterOrDigitKey(softKey)) {
                            CoreEngine.getInstance().requestAsync(
                                EngineRequest.ROLLBACK, RollbackRequest(
                                    EngineType.WUBI, 0
                                )
                            )
                        }
                        requestCommitCandidate()
                        commitDigitText(softKey.commitText)
                    } else {
                        handleSoftKeyFinish(finishType, softKey, false)
                    }
                }
            }

            else -> {
                // Clicks, flings and every other finish type go through the shared handler,
                // without sound.
                handleSoftKeyFinish(finishType, softKey, false)
            }
        }
    }

    override fun onActionEvent(event: ActionEvent) {
        super.onActionEvent(event)
        // Closing the candidate bar drops the engine's Wubi state, so stale candidates do not
        // return when the bar reopens.
        if (event.type == ActionInfoType.CANDIDATE_BAR_CLOSE) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR, ClearRequest(
                    EngineType.WUBI,
                )
            )
        }
    }


    /**
     * Reads the Wubi settings, pushes them to the engine as one WuBiConfig plus two separate
     * switches, then reports five of the values. It runs from onLoaderReady and on every onShow,
     * so changed settings take effect the next time the keyboard is shown.
     */
    fun applyWuBiConfig() {
        val chineseAssociateConfig = ImeSettings.getChineseAssociateConfig()
        //int wubiVersion：表示五笔版本（0->86版，其他->98版）
        val wubiVersion = chineseAssociateConfig.getIntValue("wubiVersion")
        //boolean chAssociate：表示中文联想开关
        val esAssociate = chineseAssociateConfig.getBooleanValue("chAssociate")
        //boolean traditionalInput：表示繁简开关
        val traditionalInput = chineseAssociateConfig.getBooleanValue("traditionalInput")
        //boolean pyMixtureFlag：表示五笔拼音混输开关
        val pyMixtureFlag = chineseAssociateConfig.getBooleanValue("wuBiPyMixture")
        //boolean recallSuffixFlag：表示回溯续码开关
        val wuBiRecallSuffix = chineseAssociateConfig.getBooleanValue("wuBiRecallSuffix")
        //boolean fourCodeOnlyAutoOnScreen：表示4码唯一上屏开关
        val fourptCodeOnlyAutoOnScreen = chineseAssociateConfig.getBooleanValue("fourCodeOnlyAutoOnScreen")
        //boolean fifthCodeFirstChoiceOnScreen：表示5码首选上屏开关
        val fifthCodeFirstChoiceOnScreen = chineseAssociateConfig.getBooleanValue("fifthCodeFirstChoiceOnScreen")
        var config = WuBiConfig()
        if (wubiVersion == 0) {
            config.setWubiType(WordInfo.WUBI_TYPE.WUBI_86)
        } else {
            config.setWubiType(WordInfo.WUBI_TYPE.WUBI_98)
        }
        config.setPyMixtureFlag(pyMixtureFlag)
        config.setRecallSuffixFlag(wuBiRecallSuffix)
        // The single recall-suffix setting drives both the Wubi and the pinyin recall-suffix
        // flags.
        config.setPyRecallSuffixFlag(wuBiRecallSuffix)
        config.setFourKeySwitchFlag(fourptCodeOnlyAutoOnScreen)
        config.setFiveKeySwitchFlag(fifthCodeFirstChoiceOnScreen)
        // The keyboard config is sent before the association and traditional switches. These two
        // switches travel as separate commands, not inside WuBiConfig.
        CoreEngine.getInstance().execute(EngineCommand.CONFIG_KEYBOARD, config)
        CoreEngine.getInstance().execute(EngineCommand.SET_RECOMMEND_SWITCH, esAssociate)
        CoreEngine.getInstance().execute(EngineCommand.SET_TRADITIONAL_SWITCH, traditionalInput)
        //上报五笔设置
        PluginAgent.aop("collection", "10089",
            "wubi", this, arrayOf(
                wubiVersion,
                pyMixtureFlag,
                wuBiRecallSuffix,
                fourptCodeOnlyAutoOnScreen,
                fifthCodeFirstChoiceOnScreen
            )
        )
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        // This presenter always needs the candidate bar and the composing view, whatever the base
        // context sets.
        pContext.showCandidateBar = true
        pContext.isShowComposingView = true
        return pContext
    }

    override fun onCandidateClick(index: Int, item: WordInfo): Boolean {
        // If super consumes the tap, the engine is not asked to commit anything.
        if (super.onCandidateClick(index, item)) {
            return true
        }
        // The engine commits the word at the tapped index. getCandidateOrNull yields null for an
        // index out of range. The method returns true at once, while the commit happens later in
        // the callback.
        CoreEngine.getInstance().requestAsync(
            EngineRequest.COMMIT_CANDIDATE,
            CommitCandidateRequest(
                EngineType.WUBI,
                cursor = index,
                word = CandidateWordList.getInstance().getCandidateOrNull(index)
            ),
            object : ResultCallback {
                override fun onResult(result: EngineResult) {
                    // The flag is set before commitWordInfo so that the selection update caused by
                    // this commit is already marked when it arrives.
                    isCandidateClicked = true
                    result.info?.let { commitWordInfo(it, "onCandidateClick") }
                    onTextCommitted(BasePanel.Source.FROM_CANDIDTAE)
                }

            })
        return true
    }

    override fun onCandidateHighlight(index: Int) {
        val candidates = CandidateWordList.getInstance().words
        // Bounds check: with 3 words, index 3 or -1 is ignored.
        if (candidates.isNotEmpty() && index >= 0 && candidates.size > index) {
            val wordInfo = candidates[index]
            // Only words from these two sources react to highlighting, and only when the zhuyin
            // switch is on. The composing bar then shows the word's pinyin, or is cleared when the
            // word has no pinyin.
            if (wordInfo.source == 3001
                || wordInfo.source == 3002
            ) {
                if (BlueImeSettings.getHandWriteZhuYinSwitch()) {
                    if (!wordInfo.pinyin.isNullOrEmpty()) {
                        val composingInfo = ComposingInfo().apply {
                            setAlignInfo(wordInfo.pinyin ?: "")
                        }
                        ComposingController.instance.updateComposing(
                            composingInfo,
                            withComposeEffect = false,
                            isFromScroll = true
                        )
                    } else {
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.CLEAR, ClearRequest(
                                barAreas = listOf(BarArea.COMPOSING_BAR)
                            )
                        )
                    }
                }
            }
        }
    }

    override fun canShowPopup(): Boolean {
        var canShow = false
        // A popup is allowed only when not inputting, not in keyboard handwriting mode, and with
        // talkback off.
        if (!wasInputting && !BlueImeSettings.isKeyboardHandwriting()) {
            val manager = JoviDeviceStateManager.getInstance()
            //刷新导航栏状态
            if (manager.talkbackCache.isStale()) {
                val contextRef: Reference<*>? = manager.contextRef
                if (contextRef != null) {
                    val context = contextRef.get() as Context?
                    if (context != null) {
                        val states = NavigationBarUtils.queryNavigationStates(context)
                        manager.updateTalkbackSettings(states[0] || states[2])
                        manager.updateAccessibilitySettings(states[1])
                    }
                }
            }
            if (!manager.talkbackValue.isEnabled()) {
                canShow = true
            }
        }
        return canShow
    }

    override fun onConfigChanged(newConfig: ImeConfig) {
        super.onConfigChanged(newConfig)
        // A show-info change outside special mode drops the composition, so no composition carries
        // over into the new layout.
        if (!newConfig.isSpecialMode && newConfig.showInfo.isChanged) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR, ClearRequest(
                    EngineType.WUBI,
                    clearComposing = true,
                )
            )
        }
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Composition and association are both cleared before the core model is unloaded. onShow
        // loads the model again when it is not restarting.
        CoreEngine.getInstance().requestAsync(
            EngineRequest.CLEAR, ClearRequest(
                EngineType.WUBI,
                clearComposing = true,
                clearAssociation = true,
            )
        )
        CoreEngine.getInstance().unloadCoreModel(1)
    }

    override fun onLoaderReady() {
        super.onLoaderReady()
        // Settings are applied again once the loader is ready.
        applyWuBiConfig()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerObserver in onShow, so the tracker is observed only while this
        // keyboard is shown.
        AlignInfoTracker.getInstance().unregisterObserver()
    }

    override fun onShow(restarting: Boolean, attribute: Bundle) {
        super.onShow(restarting, attribute)
        AlignInfoTracker.getInstance().registerObserver()
        // The core model is loaded only on a fresh show. A restart keeps the loaded model but
        // still reapplies the settings.
        if (!restarting) {
            //load wubi core
            val coreConfig = CoreConfig()
            coreConfig.setCoreType(8)
            CoreEngine.getInstance().loadCoreModel(coreConfig)
        }
        applyWuBiConfig()
        val manager = PresentManager.getInstance()
        val previousPresentType = manager.previousPresentType
        val fromHandwrite = previousPresentType == 22
        val levelChanged = manager.lastPresentType == 7

        LogUtil2.logInfo(
            logTag,
            "onShow prePresentType=${previousPresentType}," +
                " curPresentType=7," +
                "noChangedType=$levelChanged "
        )
        // When the previous present type is 22 or the last one is 7, and the handwriting detector
        // exists and is stopped, full candidates are shown and the first one is highlighted.
        // Otherwise Wubi state is cleared. The candidate-bar observer is notified only when one of
        // these conditions held but no stopped detector was found.
        if (fromHandwrite || levelChanged) {
            getSoftKeyboardView()?.hwDector?.let {
                if (it.stopped) {
                    TopBarWidget.getCandidateBar()?.showFullCandidates()
                    onCandidateHighlight(0)
                    return
                }
            }
        } else {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR, ClearRequest(
                    EngineType.WUBI,
                    clearComposing = true,
                    clearAssociation = true,
                )
            )
            return
        }
        CoreEngine.getInstance().notifyCandidateBarObserver()
    }

    override fun onStartInput() {
        super.onStartInput()
        isFastDeleting = false
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        extractedText: ExtractedText?,
        isScreenMoved: Boolean,
        cache: ExtractedTextCache
    ): Boolean {
        // Returns true when the update is handled here, false when it is left to the caller. If
        // super already handled it, the only extra step is to end deletion when
        // keyboard-handwriting composing moved the cursor forward.
        if (super.onUpdateSelection(
                oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                extractedText,
                isScreenMoved,
                cache
            )
        ) {
            if (isKbHwComposing()) {
                if (newSelEnd > oldSelEnd) {
                    isDeleting = false
                }
            }
            LogUtil2.logInfo(logTag, "onUpdateSelection mkbHWSetComposing isDelete = false return")
            return true
        }
        // A scroll drops the engine's query context. If input is complete while present type 22 is
        // active, the previous present is restored and the top bar reset.
        if (isScreenMoved) {
            CoreEngine.getInstance().execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
            if (CoreEngine.getInstance()
                    .requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).inputCompleted
            ) {
                val presentManager = PresentManager.getInstance()
                if (presentManager.currentPresentType == 22) {
                    presentManager.back()
                    ImeController.getInstance().resetTopBar()
                    LogUtil2.logInfo(logTag, "onUpdateSelection FULL_CANDIDATE return")
                    return true
                }
            }
        }
        // The cursor jumping from a non-zero start to 0 in an empty field marks a send or clear.
        // For example, oldSelStart 5, newSelEnd 0 and text "" clears the composition and resets
        // the top bar.
        if (oldSelStart != 0 && newSelEnd == 0 && TextUtils.isEmpty(
                extractedText?.text ?: ""
            )
        ) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR, ClearRequest(
                    EngineType.WUBI,
                    clearComposing = true,
                )
            )
            getTopBar()?.reset()
            LogUtil2.logInfo(logTag, "onUpdateSelection click send or clear return")
            return true
        }
        // During fast deletion, the composition is cleared only once nothing remains before the
        // cursor. The rest of the method is skipped.
        if (isFastDeleting) {
            if (TextUtils.isEmpty(cache.getTextBefore(1))) {
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.CLEAR, ClearRequest(
                        EngineType.WUBI,
                        clearComposing = true,
                    )
                )
            }
            isDeleting = false
            LogUtil2.logInfo(logTag, "onUpdateSelection isFastDelete return")
            return true
        }
        // Each one-shot flag swallows exactly one update that follows the presenter's own commit.
        if (isCandidateClicked) {
            isCandidateClicked = false
            LogUtil2.logInfo(logTag, "onUpdateSelection click candidate return")
            return true
        }
        if (isSpaceClicked) {
            isSpaceClicked = false
            LogUtil2.logInfo(logTag, "onUpdateSelection click space return")
            return true
        }

        // Without a cached extraction, or with selected text, the update is left unhandled
        // (false).
        val event = ExtractedTextCache.current() ?: return false
        if (!TextUtils.isEmpty(event.getSelectedText())) {
            LogUtil2.logInfo(logTag, "onUpdateSelection selectedText not empty return")
            return false
        }
        // While the composing view is visible, the cursor move is ignored, so the composition is
        // kept.
        if (ComposingController.instance.composingState.isShowCompose) {
            LogUtil2.logInfo(logTag, "onUpdateSelection isShowCompose return")
            return true
        }
        // This local shadows the field. It counts as a deletion only if the cursor did not
        // advance: old 5, new 4 gives true, and old 4, new 5 gives false.
        val isDeleting = isDeleting && oldSelEnd >= newSelEnd
        val imeViewManager = ImeViewManagerApi.instance
        val config = imeViewManager.config
        //截取光标前一个字符，默认为1
        val textBefore = cache.getTextBefore(1)
        //textBefore为Space不刷新
        val isSpaceCode = textBefore == " "
        //检查candidateBar上屏词条是否为中文符号
        val candidateWords = TopBarWidget.getCandidateBar()?.lastCommitPhrase
        // A symbol that the candidate bar committed from the client-intercept source with
        // displayType 2 is treated like ordinary text.
        val isClientInterceptSymbol =
            if (candidateWords != null && candidateWords.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
                && candidateWords.displayType == 2
            ) true else false
        //检查textBefore是是否为中文符号
        val isPinyinSymbol = PinyinSymbolChecker.isPinYinCnSymbol(textBefore.toString())
        //检查textBefore是否为"@"
        val isAccountInputField = if(textBefore == "@") true else false
        // Recommendation continues after ordinary characters, after "@", or after such an
        // intercepted symbol. When a Chinese symbol precedes the cursor, or nothing does, Wubi
        // state is cleared and the candidate list is refreshed.
        if (!textBefore.isNullOrEmpty() && (!isPinyinSymbol || isAccountInputField || isClientInterceptSymbol)) {
            if (TextUtils.isEmpty(textBefore)) {
                LogUtil2.logInfo(logTag, "onUpdateSelection textBefore empty clear")
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.CLEAR, ClearRequest(
                        EngineType.WUBI,
                        clearComposing = true,
                    )
                )
            } else {
                // Cursor recommendation runs only after a scroll or a deletion, never while the
                // cursor is being dragged, and not when a space precedes the cursor.
                if (!config.isCursorMoving && (isScreenMoved || isDeleting) && !isSpaceCode) {
                    LogUtil2.logInfo(logTag, "onUpdateSelection moveCursorRecommend")
                    moveCursorRecommend(cache)
                }
            }
        } else {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR, ClearRequest(
                    EngineType.WUBI,
                    clearComposing = true,
                )
            )
            LogUtil2.logInfo(logTag, "onUpdateSelection before cursor is symbol ")
            updateCandidateList()
        }
        // The field, not the local copy above, is reset, so the next update starts without the
        // delete marker.
        this.isDeleting = false
        return true
    }

    override fun onViewChangedInit() {
        super.onViewChangedInit()
        getSoftKeyboardView()?.let {
            val themeInfo: ThemeInfo? = SkinManager.getCurrentThemeInfo()
            // A missing theme counts as type 0. Upper-case mode 1 needs theme type 1 together with
            // setting value 2, and every other combination gives mode 2.
            val showSmallLetterType = themeInfo?.getmThemeShowSmallLetter() ?: 0
            val showSmallLetter =
                ImeSettings.getChineseAssociateConfig().getIntValue("smallLetterSwitch")
            if (showSmallLetterType == 1
                && showSmallLetter == 2
            ) {
                it.setUpperCaseMode(1)
            } else {
                it.setUpperCaseMode(2)
            }
        }
    }

    override fun handleFunctionKey(softKey: SoftKey, finishType: FinishType): Boolean {
        // For these two keycodes the highlighted candidate is committed first, with source
        // CLICKCANDIDATE, and super then handles the function itself.
        if (softKey.keycode == -14
            || softKey.keycode == -13
        ) {
            requestCommitCandidate(
                CommitParams.CandidateSource.CLICKCANDIDATE
            )
        }
        return super.handleFunctionKey(softKey, finishType)
    }

    override fun hasInputPending(): Boolean {
        // Always reports pending input, whatever the engine holds.
        return true
    }

    fun commitDigitText(text: String) {
        // This is a String comparison, not a numeric one: "5" and "12" pass, while "" (below "0")
        // and "a" (above "9") return.
        if (text < "0" || text > "9") {
            return
        }
        // While inputting, a digit is reported only if the handwriting detector exists and is
        // enabled.
        if (isInputting()) {
            val view = getSoftKeyboardView() ?: return
            val hwDector = view.hwDector
            if (hwDector == null || !hwDector.isEnabled()) {
                return
            }
        }
        BasePanel.notifyTextCommitted(BasePanel.Source.FROM_CURSOR_MOVE, text, null)
    }

    fun handleSoftKeyFinish(
        finishType: FinishType,
        softKey: SoftKey,
        playSound: Boolean,
    ) {
        // The last committed phrase is cleared, so the client-intercept check in onUpdateSelection
        // cannot match a phrase from an earlier commit.
        TopBarWidget.getCandidateBar()?.lastCommitPhrase = null
        // These keycodes return early, so reportKeyAppend at the end is skipped for them. -60 and
        // -12 commit the candidate and switch to the English keyboard, and -23 clears the
        // composition.
        when (softKey.keycode) {
            -60, -12 -> {
                requestCommitCandidate(CommitParams.CandidateSource.CLICKCANDIDATE)
                PresentManager.getInstance().showEngKeyboard()
                return
            }

            -23 -> {
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.CLEAR, ClearRequest(
                        EngineType.WUBI,
                        clearComposing = true,
                    )
                )
                return
            }
        }
        // Non-empty align info means a composition is in progress and the key acts on the engine.
        // Empty align info means the key goes to the editor.
        val beforeAlignInfo = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo?.alignInfo
        if (!TextUtils.isEmpty(beforeAlignInfo)) {
            when (softKey.keycode) {
                // 67 equals KeyEvent.KEYCODE_DEL. A left fling clears the whole composition.
                // Otherwise the engine deletes at the composing cursor, with sound and vibration
                // only when playSound is true.
                67 -> {
                    if (finishType == FinishType.BY_FLING_LEFT) {
                        //当滑动返回时，不直接删除第一个键，而是直接清空已输入内容
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.CLEAR, ClearRequest(
                                EngineType.WUBI,
                                clearComposing = true,
                            )
                        )
                    } else {
                        if (playSound) {
                            SkinManager.getInstance().playFastDefaultSound()
                            BaseSkinStyleAdapter.getInstance()!!.createForContext(AppContextHolder.TaskSchedulerInstance!!)
                            ArrayList<String>().add("KEY_py9_del")
                            val sizeLevel =
                                SkinManager.getInstance().readVibrator()
                            SkinManager.getInstance().playVibrator(sizeLevel, true)
                        }
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.DEL, DeleteRequest(
                                EngineType.WUBI,
                                cursor = ComposingController.instance.getCursorIndex(),
                            )
                        )
                    }
                }

                // 66 equals KeyEvent.KEYCODE_ENTER. The raw align info, meaning the typed code
                // rather than a candidate, is committed, and then the composition is cleared.
                66 -> {
                    if (!TextUtils.isEmpty(beforeAlignInfo) && beforeAlignInfo != null) {
                        commitText(beforeAlignInfo);
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.CLEAR, ClearRequest(
                                EngineType.WUBI,
                                clearComposing = true,
                            )
                        )
                    }
                }

                // 62 equals KeyEvent.KEYCODE_SPACE. The candidate at currentIndex is committed,
                // and CandidateSpaceHandler receives the result.
                62 -> {
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.COMMIT_CANDIDATE,
                        CommitCandidateRequest(
                            engineType = EngineType.WUBI,
                            cursor = CandidateWordList.getInstance().currentIndex,
                            word = CandidateWordList.getInstance().getCandidateOrNull(CandidateWordList.getInstance().currentIndex),
                        ),
                        CandidateSpaceHandler(this)
                    )
                }

                -16, -17 -> {
                    // The candidate commit is requested before the key event is sent.
                    requestCommitCandidate()
                    sendKeyEvent(
                        softKey.keycode,
                        false
                    )
                }

                else -> {
                    // Letters send an ADD carrying only the first candidate as context. Other keys
                    // that have commitText commit the highlighted candidate, and their own text is
                    // not committed here.
                    if (isLetterOrDigitKey(softKey)) {
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.ADD, AddRequest(
                                EngineType.WUBI,
                                word = CandidateWordList.getInstance().getCandidateOrNull(0),
                            )
                        )
                    } else {
                        val canCommitTextLength = softKey.commitText
                        if(!TextUtils.isEmpty(canCommitTextLength)){
                            requestCommitCandidate()
                        }
                    }
                }
            }
        } else {
            when (softKey.keycode) {
                62 -> {
                    val hwDector = getSoftKeyboardView()?.hwDector
                    // With no composition, space first commits the first candidate of a stopped
                    // handwriting detector. Next, if the setting is on, it commits an association
                    // word with commitText as the code, which fails if commitText is null.
                    // Otherwise a plain space is sent and Wubi state cleared.
                    if (hwDector != null && hwDector.stopped) {
                        getSoftKeyboardView()?.hwDector?.commitCandidate(0)
                    } else if (ImeSettings.getChineseAssociateConfig().getBooleanValue("spaceSelectAssociationalWord")) {
                        val commitText = softKey.commitText
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.COMMIT_CANDIDATE,
                            CommitCandidateRequest(
                                EngineType.WUBI,
                                word = CandidateWordList.getInstance().curentCandidate,
                                code = commitText!!,
                                commitType = CommitReason.BY_CLICK_SPACE,
                            ),
                            CandidateSpaceHandler(this)
                        )
                    } else {
                        sendKeyEvent(softKey.keycode, false)
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.CLEAR, ClearRequest(
                                EngineType.WUBI,
                                clearComposing = true,
                            )
                        )
                    }
                }

                67 -> {
                    // The delete goes to the editor. isDeleting lets onUpdateSelection recognise
                    // the resulting cursor move, and keyboard-handwriting composing ends first.
                    isDeleting = true
                    CoreEngine.getInstance().execute(
                        EngineCommand.RECORD_OPERATION,
                        OperationSource.DELETE_ON_SCREEN
                    )
                    setKbHwComposing(false)
                    sendDelKeyEvent(softKey.keycode, false, playSound)
                }

                else -> {
                    // Other keys are sent to the editor, and engine state is cleared. After a
                    // full-width comma or period the candidate list is refreshed.
                    sendKeyEvent(softKey.keycode, false)
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.CLEAR, ClearRequest(
                            EngineType.WUBI,
                        )
                    )
                    LogUtil2.logInfo(
                        logTag,
                        "keyCode:${softKey.keycode} comma:55 period:56"
                    )
                    val label = softKey.label?.lowercase(Locale.ROOT) ?: ""
                    if (label == "，" || label == "。") {
                        updateCandidateList()
                    }
                }
            }
        }
        // Reached by every key except the early-returning -60, -12 and -23 cases.
        getSoftKeyboardView()?.reportKeyAppend(softKey)
    }

}
