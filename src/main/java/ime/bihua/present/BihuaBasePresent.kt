/*
 * Drives a stroke keyboard by turning soft-key presses, candidate taps and editor selection
 * changes into requests on the shared CoreEngine singleton, nearly all tagged EngineType.STROKE. A
 * key press first reaches cacheDeleteState, which can add the stroke to the engine at once. The
 * finished key then goes through onSoftKeyFinish, which dispatches on FinishType and hands
 * ordinary presses to processKey for commits, deletes and clears. Commits of engine results go
 * through requestCommitCandidate, commitWordInfo and result callbacks. onUpdateSelection then
 * reacts to the cursor change those edits cause, reading mutable flags set earlier to decide
 * whether to skip the update, clear the stroke state, record a deleted range or ask for follow-up
 * suggestions. Because the flags are shared fields, the order press, finish, selection update
 * matters.
 */
package ime.bihua.present

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.ime.support.RhythmAnimationListener
import shared.input.core.base.util.DeviceStateUtils
import app.util2.LogUtil2
import app.util3.ImeUtils
import app.utils.ExtractedTextCache
import app.utils.OperationSource
import appcontext.AppContextHolder
import candidate.CandidateWordList
import collection.ListUtil
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.panel.ActionInfoType
import com.vivo.ai.ime.module.api.skin.SkinManager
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
import request.CommitSymbolRequest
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
import com.vivo.ai.ime.main.ImeViewImpl
import ime.present.PresentManager
import keyboard.SoftKey
import app.ime.support.LogHelper
import keyboard.BlueImeSettings
import symbol.SymbolDescriptions
import java.util.ArrayList

/**
 * Subclasses inherit the key, delete and selection flags below, so any override of the key or
 * selection callbacks must keep setting and clearing them in the same order.
 */
abstract class BihuaBasePresent : KeyboardPresent() {

    /**
     * Used as the log tag and as the prefix of commit tags, so commitWordInfo called from
     * onCandidateClick tags its commit "BihuabasePresent|onCandidateClick".
     */
    val mTag: String = "BihuabasePresent"
    /**
     * Set only by onFastDelete and cleared by onInputReset, cacheDeleteState, onSoftKeyFinish and
     * onStartInput; while it is true, onUpdateSelection takes its fast-delete branch and returns
     * before any recommendation.
     */
    var mIsFastDelete: Boolean = false
    //是否键盘输入结束
    var mInputComplete: Boolean = false

    /**
     * Set by processKey on an on-screen delete with no composition; it stops the clear-content
     * report in onUpdateSelection, lets a shrinking selection count as a delete, and is cleared at
     * the normal end of onUpdateSelection.
     */
    var mIsDeleting: Boolean = false

    /**
     * Set at press time by cacheDeleteState when the key is KEYCODE_DEL; together with
     * mIsDeleteOperation it lets onUpdateSelection capture and forward the deleted range.
     */
    var mIsDeleteKeyPressed = false
    /**
     * True only from processKey's on-screen delete until the next selection update consumes it;
     * onSoftKeyFinish and processKey reset it before dispatch.
     */
    var mIsDeleteOperation: Boolean = false
    /**
     * Start and end of the deleted range passed to DELETE_MEMORY_WORD, where a start of 0 means
     * not yet captured; deleting back from offset 12 to 10 gives start 12 and end 10, and both
     * return to 0 after the call.
     */
    var mDeleteStartPos = 0
    var mDeleteEndPos = 0

    //区分符号插入模块是否选择了候选词，选择了候选就不在后续进行推荐
    var mIsFromCandidate = false
    //区分是否点击了空格操作，如果点击了就不在onUpdateSelection中触发联想
    var mIsFromSpace = false

    /**
     * For keycodes -14, -13 and 115, the highlighted candidate is committed first with source
     * CLICKCANDIDATE; the result of super still decides whether onSoftKeyFinish stops early.
     */
    override fun handleFunctionKey(softKey: SoftKey, finishType: FinishType): Boolean {
        if (softKey.keycode == -14
            || softKey.keycode == -13
            || softKey.keycode == 115) {
            requestCommitCandidate(this, source = CommitParams.CandidateSource.CLICKCANDIDATE)
        }
        return super.handleFunctionKey(softKey, finishType)
    }

    override fun onInputReset() {
        mIsFastDelete = false
    }

    /** The five stroke keys (their codes are those of the digits 1-5). */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean = softKey.keycode in KeyEvent.KEYCODE_1..KeyEvent.KEYCODE_5

    /**
     * Caches the engine's input-complete answer; onFastDelete compares against it and a long-press
     * DEL is only processed while it is true.
     */
    override fun refreshInputComplete() {
        mInputComplete = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).result
    }

    /**
     * Repeats are processed only while the engine's current input-complete answer matches the
     * value cached by refreshInputComplete; once the answer flips, further repeats are ignored
     * until the cache is refreshed.
     */
    override fun onFastDelete(softKey: SoftKey) {
        val inputComplete = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).result
        if (mInputComplete == inputComplete) {
            mIsFastDelete = true
            // Passing fromFastDelete true makes processKey add the fast sound and vibration when a
            // composition is being deleted.
            processKey(FinishType.BY_CLICK, softKey, true)
        }
    }

    /**
     * Commits the current stroke candidate through COMMIT_SYMBOL and then writes the chosen symbol
     * after it inside the callback.
     */
    override fun onHandwriteCandidate(pos: Int, symbol: String?) {
        PluginAgent.aop("KeyboardPresent", "onSelectLeftList", null, this, arrayOf<Any?>(pos, symbol))
        CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_SYMBOL, CommitSymbolRequest(
                    EngineType.STROKE,
                    ComposingController.instance.cursorPosition,
                    CandidateWordList.getInstance().curentCandidate),
                object : ResultCallback {
                    override fun onResult(result: EngineResult) {
                        val word = result.commit
                        if (softKeyboardView?.HWDector != null) {
                            softKeyboardView?.HWDector?.onKeyEvent(null)
                        }
                        // With commit "你" and symbol "，" the editor gets "你，"; with an empty
                        // commit only the symbol goes through commitDoubleSymbol.
                        if (!TextUtils.isEmpty(word)) {
                            commitText(word + symbol)
                        } else {
                            commitDoubleSymbol(symbol)
                        }
                        // An accessibility announcement is made only when SymbolDescriptions has a
                        // resource for this symbol.
                        SymbolDescriptions.getResId(symbol)?.also {
                            softKeyboardView?.announceForAccessibility(context.resources.getString(it))
                        }
                        // The query context is cleared after every handwriting commit, whether or
                        // not a word came back.
                        CoreEngine.getInstance().execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
                    }

                })
    }

    /**
     * Runs at press time, before onSoftKeyFinish; it clears the fast-delete flag and records
     * whether DEL is down.
     */
    override fun cacheDeleteState(softKey: SoftKey) {
        super.cacheDeleteState(softKey)
        mIsFastDelete = false
        mIsDeleteKeyPressed = softKey.keycode == KeyEvent.KEYCODE_DEL

        if (isLetterOrDigitKey(softKey)) {
            val info = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
            if(TextUtils.isEmpty(info?.alignInfo) && softKey.keycode == 14) {
                return
            }
            // For stroke keys, the stroke is sent to the engine immediately with the pressed key,
            // candidate 0 and the composing cursor; a cancel or a popup commit later undoes it
            // with ROLLBACK index 0.
            ImeUsageReporter.getInstance().onCoreWordsStart()
            CoreEngine.getInstance().requestAsync(
                    EngineRequest.ADD, AddRequest(EngineType.STROKE,
                    softKey,
                    index = 0,
                    isFilter = false,
                    word = CandidateWordList.getInstance().getCandidateOrNull(0),
                    position = ComposingController.instance.cursorPosition
            ), null)
        }
        // A new key press ends the one-shot suppression left by an earlier candidate or space
        // commit, so the next selection update is not skipped for that old reason.
        mIsFromCandidate = false
        mIsFromSpace = false
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        // Reset before dispatch; only processKey's on-screen delete branch sets it again.
        mIsDeleteOperation = false
        if (mIsFastDelete) {
            mIsFastDelete = false
        }
        // When the function-key handler reports the key as handled, no FinishType branch runs.
        if (handleFunctionKey(softKey, finishType)) {
            return
        }
        when (finishType) {
            // A long-press DEL is processed only while the cached input-complete value is true;
            // keys without popup text stop here.
            FinishType.BY_LONG_PRESS_POPUP -> {
                if (softKey.keycode == KeyEvent.KEYCODE_DEL) {
                    if (mInputComplete) processKey(finishType, softKey, false)
                }
                if (TextUtils.isEmpty(softKey.commitText)) return

                // With symbol commit enabled, stroke keys and keycodes -20 and -21 commit their
                // popup text converted to full-width punctuation; for stroke keys, the stroke
                // added at press time is rolled back first so the popup character replaces it.
                val symbolCommit = ImeViewManagerApi.getInstance().config.symbolCommitEnabled
                if ((isLetterOrDigitKey(softKey) || softKey.keycode == -20 || softKey.keycode == -21) && symbolCommit) {
                    softKey.commitText = ImeUtils.toFullWidthPunctuation(softKey.commitText)
                    if (isLetterOrDigitKey(softKey)) CoreEngine.getInstance().requestAsync(EngineRequest.ROLLBACK, RollbackRequest(EngineType.STROKE, 0), null)

                    requestCommitCandidate(this, softKey.commitText)
                    moveCursorForDigit(softKey.commitText)
                } else {
                    // Without symbol commit, or for other keys, the long press is handled like an
                    // ordinary press.
                    processKey(finishType, softKey, false)
                }
            }

            // A move-up popup always commits its text, with no symbolCommitEnabled check; a space
            // with a stopped HWDector commits that detector's first candidate before the popup
            // text.
            FinishType.BY_PRESS_MOVEUP_POPUP -> {

                if (TextUtils.isEmpty(softKey.commitText)) return

                if (softKey.keycode == KeyEvent.KEYCODE_SPACE &&
                        softKeyboardView?.HWDector != null &&
                        softKeyboardView?.HWDector!!.stopped) {
                    softKeyboardView?.HWDector?.commitCandidate(0)
                }
                if (isLetterOrDigitKey(softKey)) {
                    CoreEngine.getInstance().requestAsync(EngineRequest.ROLLBACK, RollbackRequest(EngineType.STROKE, 0), null)
                }
                requestCommitCandidate(this, softKey.commitText)
                moveCursorForDigit(softKey.commitText)

            }

            // A cancelled stroke key only undoes the stroke added in cacheDeleteState; other keys
            // do nothing.
            FinishType.BY_CENCEL -> {
                if (isLetterOrDigitKey(softKey)) CoreEngine.getInstance().requestAsync(EngineRequest.ROLLBACK, RollbackRequest(EngineType.STROKE, 0), null)

            }

            // This FinishType is absorbed here without calling processKey.
            FinishType.BY_LONG_PRESS_DELETE -> {

            }
            else -> {
                processKey(finishType, softKey, false)
            }
        }
    }

    /**
     * Closing the candidate bar drops the stroke engine's state.
     */
    override fun onActionEvent(event: ActionEvent) {
        super.onActionEvent(event)
        if (event.type == ActionInfoType.CANDIDATE_BAR_CLOSE) {
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE), null)
        }
    }

    companion object {
        /**
         * A null word is committed as empty text, and the word's source and original source travel
         * with the commit, which is tagged as a candidate click in the stroke language.
         */
        fun commitWordInfo(base:BihuaBasePresent,wordInfo: WordInfo, tag: String) {

            val params = CommitParams()
            params.text = if (wordInfo.word == null) "" else wordInfo.word
            params.wordSource = wordInfo.source
            params.originalWordSource = wordInfo.originalSource
            params.setLanguage(CommitParams.CommitLanguage.BIHUA)
            params.setCandidateSource(CommitParams.CandidateSource.CLICKCANDIDATE)
            params.setTag("${base.mTag}|$tag")
            base.commitText(params)
        }

        /**
         * Commits the currently highlighted candidate with reason BY_AUTO_HIGHLIGHT; the optional
         * text and the source, KEYBOARD unless a caller passes another, are handed to
         * CommitByRequestCallback with this present.
         */
        fun requestCommitCandidate(base: BihuaBasePresent, params: String = "", source: CommitParams.CandidateSource = CommitParams.CandidateSource.KEYBOARD) {
            CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(
                    EngineType.STROKE,
                    word = CandidateWordList.getInstance().curentCandidate,
                    commitType = CommitReason.BY_AUTO_HIGHLIGHT),
                    CommitByRequestCallback(params,base,source))
        }
    }

    //提交数字后通知光标移动
    fun moveCursorForDigit(text: String) {
        // A string range comparison, so "7" passes and "，" does not; while inputting, the
        // cursor-move notice is sent only when an active HWDector exists.
        if (text >= "0" && text <= "9") {
            if (isInputting) {
                val hwDector = softKeyboardView?.HWDector ?: return
                if (!hwDector.active) {
                    return
                }
            }
            BasePanel.notifyCursorMove(BasePanel.Source.FROM_CURSOR_MOVE, text, null)
        }
    }

    //处理按键的提交、删除与清空
    fun processKey(finishType: FinishType, softKey: SoftKey, fromFastDelete: Boolean) {
        // Clearing the last committed phrase here means onUpdateSelection's private-phrase check
        // sees only a phrase committed after this key.
        TopBarWidget.getCandidateBar()?.lastCommitPhrase = null
        when (softKey.keycode) {
            -60, -12 -> {
                // The highlighted candidate is committed before showEngKeyboard is called.
                requestCommitCandidate(this, source = CommitParams.CandidateSource.CLICKCANDIDATE)
                PresentManager.getInstance().showEngKeyboard()
            }
            -23 -> {
                // Clears the whole stroke composition and reports it as a delete-all of type
                // BY_REINPUT.
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
                reportDeleteAll(FinishType.BY_REINPUT)
            }
            else -> {
                // A non-empty alignInfo selects the composing branch; an empty or null one sends
                // the key towards the editor instead.
                val alignInfo = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo?.alignInfo
                // Reset so that only the non-composing DEL branch below can mark a pending
                // on-screen delete.
                mIsDeleteOperation = false
                if (!TextUtils.isEmpty(alignInfo)) {
                    if (softKey.keycode == KeyEvent.KEYCODE_DEL) {
                        // A left fling on DEL clears the whole composition and reports it; any
                        // other DEL removes one unit at the composing cursor through DEL.
                        if (finishType == FinishType.BY_FLING_LEFT) {
                            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
                            reportDeleteAll(FinishType.BY_FLING_LEFT)
                        } else {
                            if (fromFastDelete) {
                                SkinManager.getInstance().playFastDefaultSound()
                                BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.appContext!!)
                                ArrayList<String>().add("KEY_py9_del")
                                val vibrator = SkinManager.getInstance().readVibrator()
                                SkinManager.getInstance().playVibrator(vibrator, true)
                            }
                            CoreEngine.getInstance().requestAsync(EngineRequest.DEL,
                                    DeleteRequest(EngineType.STROKE, ComposingController.instance.cursorPosition), null)
                        }
                    } else if (softKey.keycode == KeyEvent.KEYCODE_ENTER) {
                        if (!TextUtils.isEmpty(alignInfo) && alignInfo != null) {
                            commitText(alignInfo)
                            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
                        }
                    } else if (softKey.keycode == KeyEvent.KEYCODE_SPACE) {
                        // Space commits the candidate at currentIndex, and SpaceCommitCallback
                        // handles the result.
                        val index = CandidateWordList.getInstance().currentIndex
                        CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(
                                EngineType.STROKE,
                                cursor = index,
                                word = CandidateWordList.getInstance().getCandidateOrNull(CandidateWordList.getInstance().currentIndex)),
                                SpaceCommitCallback(this))
                    } else if (isLetterOrDigitKey(softKey)) {
                        // Unlike the press-time ADD in cacheDeleteState, this request carries no
                        // SoftKey and position 0.
                        CoreEngine.getInstance().requestAsync(
                                EngineRequest.ADD, AddRequest(EngineType.STROKE,
                                null,
                                index = 0,
                                isFilter = false,
                                word = CandidateWordList.getInstance().getCandidateOrNull(0),
                                position = 0
                        ), null)
                    } else if (!TextUtils.isEmpty(softKey.commitText)) {
                        // Any other key with text commits the highlighted candidate together with
                        // that text.
                        requestCommitCandidate(this, softKey.commitText)
                    }
                } else {
                    // With no composition, a space first tries a stopped HWDector's first
                    // candidate; otherwise, when the "spaceSelectAssociationalWord" setting is on,
                    // it commits the current candidate with BY_CLICK_SPACE and the space text as
                    // code, and when it is off it sends the space key and clears.
                    if (softKey.keycode == KeyEvent.KEYCODE_SPACE) {
                        val hwDector = softKeyboardView?.HWDector
                        if (hwDector != null && hwDector.stopped) {
                            softKeyboardView?.HWDector?.commitCandidate(0)
                        } else {
                            CoreEngine.getInstance().execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
                            if (ImeSettings.getInstance().getBooleanValue("spaceSelectAssociationalWord")) {
                                val commitText = softKey.commitText
                                CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(
                                        EngineType.STROKE,
                                        word = CandidateWordList.getInstance().curentCandidate,
                                        code = commitText!!,
                                        commitType = CommitReason.BY_CLICK_SPACE),
                                        SpaceSelectCallback(this, softKey))
                            } else {
                                sendKeyEvent(softKey.keycode, false)
                                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
                            }
                        }
                    } else if (softKey.keycode == KeyEvent.KEYCODE_DEL) {
                        // Sets the flags onUpdateSelection consumes for the coming selection
                        // change, records the delete as DELETE_ON_SCREEN, drops the hardware
                        // composing flag, sends the delete and refreshes the candidate list.
                        mIsDeleting = true
                        mIsDeleteOperation = true
                        CoreEngine.getInstance().execute(EngineCommand.RECORD_OPERATION, OperationSource.DELETE_ON_SCREEN)
                        isKbHwComposing = false
                        sendDelKeyEvent(softKey.keycode, false, fromFastDelete)
                        KeyboardPresent.updateCandidateList()
                    } else if (softKey.keycode != 14) {
                        // Keys other than 14 are sent as raw key events and the stroke state is
                        // cleared without the extra clear flag.
                        sendKeyEvent(softKey.keycode, false)
                        CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE), null)
                        LogHelper.logKeyCode(softKey.keycode, "processKey keyCode:", mTag)
                    }
                }
                // Enter clears the query context in both the composing and the non-composing case.
                if (KeyEvent.KEYCODE_ENTER == softKey.keycode) {
                    CoreEngine.getInstance().execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
                }
                // Not run when ImeConfig reports a mechanical-keyboard app.
                if (!ImeConfig.isMechanicalKeyboardApp()) {
                    CoreEngine.getInstance().execute(EngineCommand.UPDATE_ADD_FLAG)
                }
                // Every key reaching this branch is reported to the keyboard view; the -60, -12
                // and -23 cases are not.
                softKeyboardView?.onKeyProcessed(softKey)
            }
        }
    }

    /**
     * If super does not consume the tap, the candidate at that position is committed through the
     * engine and the method always returns true.
     */
    override fun onCandidateClick(position: Int, wordInfo: WordInfo?): Boolean {
        if (super.onCandidateClick(position, wordInfo)) {
            return true
        }
        val candidate = CandidateWordList.getInstance().getCandidateOrNull(position)
        CoreEngine.getInstance().requestAsync(EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(
                EngineType.STROKE,
                word = candidate,
                cursor = position),
                object : ResultCallback {
                    override fun onResult(result: EngineResult) {
                        val word = result.info
                        val source = word?.source
                        if (word != null) {
                            commitWordInfo(this@BihuaBasePresent,word, "onCandidateClick")
                        }
                        // Any source other than 4001, including a missing one, sets
                        // mIsFromCandidate so the next onUpdateSelection returns early without
                        // recommending; source 4001 clears the flag.
                        if (source == null || source != 4001) {
                            mIsFromCandidate = true
                            updatePanelSource(BasePanel.Source.FROM_CANDIDTAE)
                        } else {
                            mIsFromCandidate = false
                        }
                    }
                })
        return true
    }

    /**
     * Forces both the candidate bar and the composing view on, whatever super chose.
     */
    override fun getPContext(config: ImeConfig): PresentContext {

        val pContext = super.getPContext(config)
        pContext.showCandidateBar = true
        pContext.isShowComposingView = true
        return pContext
    }

    /**
     * Bounds-checked: with three words and pos 5 nothing happens; for a candidate with source 3001
     * or 3002 and the handwriting zhuyin switch on, its pinyin is shown as composing text, or the
     * composing bar is cleared when that pinyin is empty.
     */
    override fun updateCandidateHint(pos: Int) {
        val candidateWordList: ArrayList<WordInfo> = CandidateWordList.getInstance().words
        if (!candidateWordList.isEmpty() && pos >= 0 && candidateWordList.size > pos) {
            val currentCandidateList = candidateWordList[pos]
            if ((currentCandidateList.source == 3001 || currentCandidateList.source == 3002) && BlueImeSettings.getInstance().getHandWriteZhuYinSwitch()) {
                val hint: String? = currentCandidateList.pinyin
                if (hint.isNullOrEmpty()) {
                    CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(barAreas = ListUtil.of(BarArea.COMPOSING_BAR)), null)
                } else {
                    ComposingInfo().apply {
                        alignInfo = hint
                        ComposingController.instance.showComposing(this, false, true)
                    }
                }
            }
        }
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        // Stroke state is cleared only when the config is not in special mode and its show info is
        // visible.
        if (!config.isSpecialMode && config.showInfo.isVisible) {
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
        }
    }

    override fun onFinishInput() {
        super.onFinishInput()

        // A full clear with both extra flags, followed by the same DELETE_MEMORY_WORD call with 0,
        // 0 and true that a cursor move triggers.
        CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true, true), null)
        CoreEngine.getInstance().execute(EngineCommand.DELETE_MEMORY_WORD, 0, 0, true)
    }

    override fun onShow(isSwitch: Boolean, state: Bundle) {
        super.onShow(isSwitch, state)
        // The core model with coreType 2 is loaded only on a fresh show, not when switching; the
        // traditional-character and association settings are pushed on every show.
        if (!isSwitch) {
            val config = CoreConfig()
            config.coreType = 2
            CoreEngine.getInstance().loadCoreModel(config)
        }


        val bTraditionalChar = ImeSettings.getInstance().getBooleanValue("traditionalInput")
        CoreEngine.getInstance().execute(EngineCommand.SET_TRADITIONAL_SWITCH, bTraditionalChar)

        val isOpenAssociationInput = ImeSettings.getInstance().getBooleanValue("chAssociate")
        CoreEngine.getInstance().execute(EngineCommand.SET_RECOMMEND_SWITCH, isOpenAssociationInput)

        val prePresentType = PresentManager.getInstance().previousPresentType
        // The previous candidates are kept when the previous present type is 22 or the present
        // type is unchanged; any other show fully clears the stroke state.
        val isCursorMoveResume = prePresentType == 22
        val isNoChangedType = PresentManager.getInstance().lastPresentType == presentType
        RhythmAnimationListener.appendFlagAndLogInfo(StringBuilder("onShow prePresentType=$prePresentType, curPresentType=$presentType, noChangedType="), isNoChangedType,mTag)
        if (isCursorMoveResume || isNoChangedType) {
            // A stopped HWDector gets the full candidate list and the hint for index 0; otherwise
            // candidate-bar observers are notified to redraw from the engine.
            if (softKeyboardView?.HWDector != null && softKeyboardView?.HWDector!!.stopped) {
                TopBarWidget.getCandidateBar()?.showFullCandidates()
                updateCandidateHint(0)
            } else {
                CoreEngine.getInstance().notifyCandidateBarObserver()
            }
        } else {
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true, true), null)
        }


    }

    override fun onStartInput() {
        super.onStartInput()
        // Symbol-list observers are refreshed and the fast-delete flag is reset at the start of
        // each input session.
        CoreEngine.getInstance().notifySymbolListObserver()
        mIsFastDelete = false
    }

    /**
     * An ordered chain of checks in which returning true means the update was handled; super runs
     * first, and the later steps depend on the flags set by key handling.
     */
    override fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int, image: ExtractedText?, isCursorMove: Boolean, extractedTextCache: ExtractedTextCache): Boolean {
        if (super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, image, isCursorMove, extractedTextCache)) {
            //用于处理硬键盘选词后，删除不一样的
            if (isKbHwComposing && newSelEnd > oldSelEnd) {
                mIsDeleting = false
            }
            LogUtil2.logInfo(mTag, "onUpdateSelection super return")
            return true
        }

        // The field went empty at cursor 0 without a cursor move or an on-screen delete, so the
        // old cursor offset is reported as the cleared length; oldSelStart 8 reports 8.
        if (!isCursorMove && newSelStart == 0 && image?.text != null && image.text!!.isEmpty() && !mIsDeleting) {
            doClearInputContent(oldSelStart)
        }

        //激活删除键
        if (mIsDeleteKeyPressed && mDeleteStartPos == 0) mDeleteStartPos = oldSelStart

        // Overwritten on every update while the delete is pending, so the last cursor position
        // wins.
        if (mIsDeleteOperation) mDeleteEndPos = newSelStart

        //监听输入状态的异常跳出
        if (isCursorMove) {
            CoreEngine.getInstance().execute(EngineCommand.CLEAR_QUERY_CONTEXT, true)
            // If input is complete while the current present type is 22, that present is left, the
            // top bar is reset and nothing else in this method runs.
            if (CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).result) {
                val presentManager = PresentManager.getInstance()
                if (presentManager.currentPresentType == 22) {
                    presentManager.back()
                    ImeController.getInstance().resetTopBar()
                    LogUtil2.logInfo(mTag, "onUpdateSelection isCursorMove return")
                    return true
                }
            }
        }

        // Both flags are needed: a pressed DEL alone, or a delete without DEL pressed, does not
        // forward the range.
        if (mIsDeleteKeyPressed && mIsDeleteOperation) {
            CoreEngine.getInstance().execute(EngineCommand.DELETE_MEMORY_WORD, mDeleteStartPos, mDeleteEndPos, false)
            mDeleteStartPos = 0
            mDeleteEndPos = 0
        }


        // Every cursor move also calls DELETE_MEMORY_WORD with 0, 0 and true, as onFinishInput
        // does.
        if (isCursorMove) {
            CoreEngine.getInstance().execute(EngineCommand.DELETE_MEMORY_WORD, 0, 0, true)
        }

        // During fast delete, the range is forwarded and the stroke state cleared only once
        // nothing precedes the cursor; the delete flags are reset and the method returns before
        // any recommendation, leaving mIsDeleting as it is.
        if (mIsFastDelete) {
            if (TextUtils.isEmpty(extractedTextCache.getTextBefore(1))) {
                CoreEngine.getInstance().execute(EngineCommand.DELETE_MEMORY_WORD, mDeleteStartPos, mDeleteEndPos, false)
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
            }
            mIsDeleteKeyPressed = false
            mIsDeleteOperation = false
            LogUtil2.logInfo(mTag, "onUpdateSelection isFastDelete return")
            return true
        }

        //点击发送键的清空的处理
        if (oldSelStart != 0 && newSelEnd == 0) {
            if (TextUtils.isEmpty(image?.text ?: "")) {
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
                LogUtil2.logInfo(mTag, "onUpdateSelection click send or clear return")
                return true
            }
        }

        //处理选择候选后需要退出联想的判断
        if (mIsFromCandidate) {
            // One-shot: consumed by the first selection update after a candidate click.
            mIsFromCandidate = false
            LogUtil2.logInfo(mTag, "onUpdateSelection mIsFromCandidate return")
            return true
        }

        // 空格选择候选后跳过本次更新
        if (mIsFromSpace) {
            // One-shot as well; cacheDeleteState clears it too on the next key press.
            mIsFromSpace = false
            LogUtil2.logInfo(mTag, "onUpdateSelection mIsFromSpace return")
            return true
        }

        // Everything below runs only when a current ExtractedTextCache exists and its text is not
        // empty. A locked composition returns true without resetting the delete flags at the end
        // of this method.
        val action = ExtractedTextCache.getCurrent() ?: return false
        if (TextUtils.isEmpty(action.text)) return false
        if (ComposingController.instance.inputState.composingLocked) return true

        // Counts as a delete only while an on-screen delete is pending and the selection end did
        // not grow; old 10 and new 9 give true.
        var isDelete = false
        if (mIsDeleting && oldSelEnd >= newSelEnd ) {
            isDelete = true
        }

        val beforeText = extractedTextCache.getTextBefore(1)
        val wordInfo = TopBarWidget.getCandidateBar()?.lastCommitPhrase
        var isFromPrivate = false
        // The phrase counts as private only when its source is the CLIENT_INTERCEPT ordinal and
        // its displayType is 2.
        wordInfo?.also {
            if (it.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal &&
                    (it.displayType == 2)) {
                isFromPrivate = true
            }
        }
        // Only the single character before the cursor is tested.
        val isSymbol = ImeViewImpl.getInstance().isPinYinCnSymbol(beforeText.toString())

        val viewConfig = ImeViewManagerApi.getInstance().config

        // @符号不进行联想
        val isSpace = beforeText == " "
        val isAtSymbol = beforeText == "@"
        // Clears and refreshes candidates when nothing precedes the cursor, or when that character
        // is a symbol other than "@" and the last phrase was not private; "，" after an ordinary
        // commit clears, while "@" goes to the else branch and clears without a candidate refresh.
        if ((TextUtils.isEmpty(beforeText) || (isSymbol && !isAtSymbol) && !isFromPrivate)) {
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
            LogUtil2.logInfo(mTag, "onUpdateSelection before cursor is symbol ")
            KeyboardPresent.updateCandidateList()
        } else {
            if (isAtSymbol) {
                LogUtil2.logInfo(mTag, "onUpdateSelection isAtSymbol")
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.STROKE, null, true), null)
            } else if (!viewConfig.isCursorMoving && (isCursorMove || isDelete)) {
                if (!isSpace) {
                    LogUtil2.logInfo(mTag, "onUpdateSelection moveCursorRecommend")
                    moveCursorRecommend(extractedTextCache)
                }
            }
        }

        // Only this normal exit resets all three delete flags; the early returns above leave some
        // of them set.
        mIsDeleteKeyPressed = false
        mIsDeleteOperation = false
        mIsDeleting = false
        return true
    }

    /** Reports how much text the field held when it was cleared (event 10205, the input's length). */
    private fun doClearInputContent(inputLength: Int) {
        PluginAgent.aop(null, "10205", null, this, arrayOf<Any?>(inputLength))
    }

    override fun isCursorLocked(): Boolean {
        // Always true for this present.
        return true
    }

    /**
     * Returns true only when the user was not inputting, keyboard handwriting is off and talkback
     * is not enabled; a stale talkback cache is refreshed first.
     */
    override fun canShowPopup(): Boolean {
        var needsRefresh = false
        if (!wasInputting && !BlueImeSettings.getInstance().isKeyboardHandwriting()) {
            val deviceStateManager = JoviDeviceStateManager.getInstance()
            //需要时根据当前上下文刷新设备状态
            if (deviceStateManager.talkbackCache.isStale()) {
                // If the context reference or its target is null, the cached talkback value is
                // used as is.
                val contextRef = deviceStateManager.contextRef
                if (contextRef != null) {
                    val context = contextRef.get()
                    if (context != null) {
                        val states = DeviceStateUtils.readDeviceStates(context)
                        // Talkback is taken as on when states[0] or states[2] is true, and
                        // states[1] sets the accessibility value.
                        deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                        deviceStateManager.updateAccessibilitySettings(states[1])
                    }
                }
            }
            if (!deviceStateManager.talkbackValue.isEnabled()) {
                needsRefresh = true
            }
        }
        return needsRefresh
    }
}
