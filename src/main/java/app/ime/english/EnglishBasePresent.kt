/*
 * Turns key presses, candidate taps and editor cursor changes on an English letter keyboard into
 * requests to the shared CoreEngine, and commits the engine's results through the input
 * connection. A key press runs through cacheDeleteState, which shows the popup and sends an early
 * ADD for letter keys, then onSoftKeyFinish, which handles function keys and rolls back that ADD
 * on cancel or popup finishes, then handleKey, which branches by key code. A candidate tap goes
 * from onCandidateSelected to commitCandidate, whose engine callback removes the typed code and
 * commits the chosen word. onUpdateSelection reads the flags committed, delKeyDown,
 * fastDeleteFlag, needRecommend, delKeyPending and atAssociate that the key paths set, and it
 * resets them at the end of its full path. onStartInput reloads four settings, and onLoaderReady
 * and onShow load the English model.
 */
package app.ime.english

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.keyboard.support.CommonCoreDelegate
import app.service.KeyboardDownloadServiceHolder
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.isNumeric
import app.util2.SettingUtils
import app.util2.TimeMonitor
import app.utils.ExtractedTextCache
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.EnglishConfig
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.BasePanel
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import ime.background.XmlTagFilter
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeToastUtils
import ime.config2.ImeViewManagerApi
import ime.present.CommitParams
import ime.present.FinishType
import ime.present.PinyinSymbolChecker
import ime.present.PresentManager
import ime.popup.PreviewPopup
import ime.service.registry.InputModeServiceHolder
import keyboard.render.AlignInfoTracker
import keyboard.BlueImeSettings
import ime.keyconfig.KeyConfig
import request.AddRequest
import request.ClearRequest
import request.CommitCandidateRequest
import request.DeleteRequest
import request.RollbackRequest
import callback.EngineResult
import callback.ResultCallback
import keyboard.SoftKey
import executor.TaskExecutor
import java.util.Locale
import java.util.regex.Pattern

/**
 * Subclasses inherit all key, candidate and selection handling; the mutable fields below carry
 * state between a key event and the editor's following selection update.
 */
abstract class EnglishBasePresent : KeyboardPresent() {

    /**
     * Loaded from the "enAddCapital" setting in onStartInput; while false, shouldUpperCase returns
     * false without reading any text.
     */
    var enableAddCapital = false

    /**
     * Only onUpdateSelection reads or writes this: it is set when the cursor moved left with text
     * still after it, and cleared once nothing follows the cursor.
     */
    var lastDeleteEmpty = false

    /**
     * Loaded from "enInputAddSpace"; when true, symbols in doubleSymbols go through
     * commitWithSpace and commitCandidate appends a space to the committed word.
     */
    var addSpaceEnabled = false

    /**
     * Used as the log tag and as the prefix of the "$TAG|commitWord" tag set on every CommitParams
     * built by commitWord.
     */
    val TAG = "Eng26BasePresent"

    /**
     * Set true when a letter is sent to the engine with recommendation or a candidate is selected,
     * and false on delete; onUpdateSelection skips moveCursorRecommend while it is true.
     */
    var committed = false

    /**
     * Set by onFastDelete and cleared by cacheDeleteState and announceDeleteKey; while true,
     * onUpdateSelection takes its early fast-delete return.
     */
    var isFastDeleting = false

    /**
     * Set only by the non-fling delete path in handleKey; moveCursorRecommend in onUpdateSelection
     * requires it.
     */
    var needRecommend = false

    /**
     * True after word mode sends an engine DEL, so the next selection update does not also call
     * moveCursorRecommend.
     */
    var delKeyPending: Boolean = false

    /**
     * Set when the base onUpdateSelection reports it handled the update; commitCandidate then
     * commits the word with no added space.
     */
    var atAssociate = false

    /**
     * Switches letter keys between being sent to the engine (true) and committed directly (false);
     * toggleWordMode flips it and stores it as the "wordMode" setting.
     */
    var wordMode = true

    /**
     * Loaded from "enAssociate" and passed as the associate flag of every CommitCandidateRequest
     * built here.
     */
    var associateEnabled = true

    /**
     * Holds the cache last passed to onUpdateSelection; announceDeleteKey reads up to 10
     * characters before the cursor from it.
     */
    var extractedTextCache: ExtractedTextCache? = null

    /**
     * delKeyDown is set only by a delete key in cacheDeleteState; together with fastDeleteFlag it
     * tells onUpdateSelection to delete the memory range between memoryStart and memoryEnd.
     */
    var delKeyDown = false
    var fastDeleteFlag = false
    /**
     * Zero doubles as "not yet captured": onUpdateSelection stores oldSelStart here only while it
     * is 0, and resets both offsets to 0 after each deleteMemoryWord call.
     */
    var memoryStart = 0
    var memoryEnd = 0

    /**
     * shouldUpperCase matches a single character against this, and matches() needs the whole
     * string to be one of the listed characters.
     */
    val sentenceEndPattern: Pattern = Pattern.compile("[\u3002\uff01\uff1f.!?]")

    /**
     * Compared against a key's exact commitText; with addSpaceEnabled these symbols go through
     * commitWithSpace instead of commitDoubleSymbol.
     */
    val doubleSymbols: List<String> = listOf(
        ",", ".", "?", "!", "\u201d", "\u2019", "/", "-", ">", "]", "}", ":", ";", "~",
        "\u2026", "\u00b7"
    )

    /**
     * After the base announcement, records up to 10 characters before the cursor as a cursor-move
     * source, but only in word mode, when the input-complete query succeeds and a cache exists.
     */
    override fun announceDeleteKey(){
        super.announceDeleteKey()
        // Read before the checks, so a missing cache gives an empty string instead of null.
        var beforeText : CharSequence = extractedTextCache?.getTextBefore(10) ?:""
        if(wordMode &&
            CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
            && extractedTextCache != null){
            BasePanel.recordSource(BasePanel.Source.FROM_CURSOR_MOVE, beforeText.toString(), null)
        }
        // Ends fast-delete state so the next selection update takes the normal path.
        isFastDeleting = false
    }
    /**
     * Repeats the delete as a click with isSoftkeyboard true, then marks fast deleting so
     * onUpdateSelection takes its early return.
     */
    override fun onFastDelete(softKey: SoftKey) {
        handleKey(FinishType.BY_CLICK, softKey, true)
        if (!isFastDeleting) {
            isFastDeleting = true
        }
    }

    /** Letters and digits, and the period and comma that follow a word. */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean = softKey.keycode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z ||
        softKey.keycode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 || softKey.keycode == KeyEvent.KEYCODE_COMMA ||
        softKey.keycode == KeyEvent.KEYCODE_PERIOD

    /**
     * Stores the current case on the key, sets delKeyDown only for the delete key and always
     * clears isFastDeleting.
     */
    override fun cacheDeleteState(softKey: SoftKey) {
        super.cacheDeleteState(softKey)
        softKey.upperCaseCommit = softKeyboardView?.isUpperCase ?: false
        if (KeyEvent.KEYCODE_DEL == softKey.keycode) {
            delKeyDown = true
            isFastDeleting = false
        } else {
            delKeyDown = false
            isFastDeleting = false
        }

        // For letter, digit, comma and period keys, shows the long-press popup in the current case
        // and adds the key to the engine before the press ends; onSoftKeyFinish rolls this ADD
        // back on cancel or popup finishes.
        if (isLetterOrDigitKey(softKey)) {
            // When no keyboard view exists this defaults to upper case, while upperCaseCommit
            // above defaults to false.
            val isUpperCase = softKeyboardView?.isUpperCase ?: true
            val label = softKey.label ?: ""
            showLongPressPopup(
                softKey, if (isUpperCase) label.uppercase(Locale.getDefault()) else label.lowercase(
                    Locale.getDefault()
                ),
                softKey.secondaryLabel,
                ImeSettings.getInstance().getBooleanValue("keyboardPopupSwitch")
            )
            // Starts word usage tracking; handleKey calls coreWordsEnd when it commits a symbol
            // directly.
            val usageReporter = ImeUsageReporter.getInstance()
            usageReporter.onCoreWordsStart()
            // Unlike the ADD in handleKey's word branch, this passes false as the fourth argument
            // and has no result callback.
            CoreEngine.getInstance().requestAsync(
                EngineRequest.ADD,
                AddRequest(
                    EngineType.ENGLISH,
                    softKey,
                    0,
                    false,
                    CandidateWordList.getInstance().getCandidateOrNull(0),
                    0,
                    null,
                    444
                ),
                null
            )
        }
    }

    /**
     * Order matters: function keys go first, then the delete announcement, then handled function
     * keys return before the rollback and handleKey steps.
     */
    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        fastDeleteFlag = false
        val functionKeyHandled = handleFunctionKey(softKey, finishType)
        // For the delete key with the layout delete flag set, the stale talkback cache is
        // refreshed from the navigation flags before deciding whether to announce.
        if (ImeViewManagerApi.getInstance().config.layoutFlags.deleteFlag && KeyEvent.KEYCODE_DEL == softKey.keycode) {
            val jdm =
                JoviDeviceStateManager.getInstance()
            val talkBackCache = jdm.talkbackCache
            if (talkBackCache.isStale()) {
                val context = jdm.contextRef?.get() as Context?
                if (context != null) {
                    val flags = NavigationBarUtils.getNavigationFlags(context)
                    // Talkback counts as on when flags[0] or flags[2] is set, and accessibility
                    // follows flags[1].
                    jdm.updateTalkbackSettings(flags[0] || flags[2])
                    jdm.updateAccessibilitySettings(flags[1])
                }
            }
            if (jdm.talkbackValue.isEnabled()) {
                val candidateWords =
                    CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CANDIDATE_LIST, null)
                        .candidates
                // getOrNull(0) makes an empty candidate list announce null instead of throwing.
                softKeyboardView?.announceForAccessibility(candidateWords.getOrNull(0)?.word)
            }
        }
        if (functionKeyHandled) {
            // Caps lock reconfigures the engine's case index; any other handled function key
            // clears the English engine and the top bar when the input-complete query fails.
            if (KeyEvent.KEYCODE_CAPS_LOCK == softKey.keycode) {
                configEnglishKeyboard()
                PluginAgent.aop("KeyboardPresent", "10247", null, this, arrayOf<Any>(11))
            } else if (!CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success) {
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.ENGLISH), null)
                topBar?.reset()
            }
            return
        }
        // A popup finish undoes the early ADD from cacheDeleteState before handleKey processes the
        // final key; a cancelled press only undoes it.
        if(finishType != FinishType.BY_CENCEL){
            if (finishType == FinishType.BY_LONG_PRESS_POPUP || finishType == FinishType.BY_PRESS_MOVEUP_POPUP
            ) {
                if (isLetterOrDigitKey(softKey)) {
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.ROLLBACK,
                        RollbackRequest(EngineType.ENGLISH, 0),
                        null
                    )
                }
            }
            handleKey(finishType, softKey, false)
        } else {
            if (isLetterOrDigitKey(softKey)) {
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.ROLLBACK,
                    RollbackRequest(EngineType.ENGLISH, 0),
                    null
                )
            }
        }
    }

    /**
     * For letter keys, builds the popup characters whose order depends on the key, then shows
     * them; other keys get the enter popup, a word mode toggle or the long-delete popup.
     */
    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keyCode: Int = key.keycode
        if (keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z) {
            // Q and A put the secondary label first, P and L put it last, and other letters put it
            // between the upper- and lower-case forms. Example: "e" with secondary "3" gives ["E",
            // "3", "e"], and "p" with "0" gives ["P", "p", "0"].
            val state: Boolean? = when (keyCode) {
                KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_A -> true
                KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_L -> false
                else -> null
            }
            val chars: MutableList<String> = ArrayList()
            if (state == null) {
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                splitLabelChars(key.secondaryLabel, chars)
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
            } else if (state) {
                splitLabelChars(key.secondaryLabel, chars)
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
            } else {
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!key.primaryLabel.isNullOrEmpty()) {
                    for (c in key.primaryLabel.toCharArray()) {
                        chars.add(c.toString().lowercase(Locale.getDefault()))
                    }
                }
                splitLabelChars(key.secondaryLabel, chars)
            }
            val popup = showCandidatePopup(key, chars)
            val config = ImeViewManagerApi.getInstance().config
            // In pure mode Q and A preselect the first popup entry and P and L close the popup at
            // once; other letters leave it as shown.
            if (state != null && config.isPureMode) {
                if (state) {
                    if (popup != null) {
                        popup.selectedIndex = 0
                        popup.selectIndex(0)
                    }
                } else {
                    popup?.dismiss()
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                showEnterPopup(key)
            } else if (AlignInfoTracker.isKeyRestricted(keyCode)) {
                // A restricted key toggles word mode on press; handleKey toggles it again only for
                // a fling.
                toggleWordMode()
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                triggerLongDeletePopup(key)
            }
        }
    }

    /**
     * Moves on restricted keys never reach the base handler, so they start no swipe handling.
     */
    override fun onSoftKeyMove(softKey: SoftKey, x1: Float, y1: Float, x2: Float, y2: Float) {
        if (!AlignInfoTracker.isKeyRestricted(softKey.keycode)) {
            super.onSoftKeyMove(softKey, x1, y1, x2, y2)
        }
    }

    /**
     * Supplies the filter that chooses the layout XML variant by its layout_mode attribute.
     */
    override fun createKeyboardExtras(): XmlTagFilter {
        return LayoutModeFilter()
    }

    fun shouldUpperCase(): Boolean {
        if (!enableAddCapital) {
            return false
        }
        // Times only the full read of the text before the cursor, which may be long.
        TimeMonitor.getInstance().startTiming("Eng26BasePresent-checkUpperOnce()-getAllTextBeforeCursor")
        val sequence: CharSequence? = ExtractedTextCache.getCurrent()?.getAllTextBeforeCursor()
        TimeMonitor.getInstance().endTiming("Eng26BasePresent-checkUpperOnce()-getAllTextBeforeCursor")
        if (!sequence.isNullOrEmpty()) {
            val trimmed = sequence.trim()
            if (trimmed.isEmpty() || trimmed == "\u200B") {
                return true
            }
            // The untrimmed last character is used so a trailing space or newline is still
            // visible.
            val lastChar = sequence.lastOrNull()
            if (lastChar != null) {
                if (lastChar == '\n') {
                    return true
                }
                if (trimmed.endsWith("\n\u200B")) {
                    return true
                }
                if (lastChar != ' ') {
                    return false
                }
                // a space after a sentence end starts a new sentence
                val last = trimmed.lastOrNull()
                if (last != null) {
                    return sentenceEndPattern.matcher(last.toString()).matches()
                }
            }
        }
        // Reached for null or empty text, so a blank field starts capitalised.
        return true
    }

    /**
     * Deletes the engine's memory words only when the input-complete query succeeds; calls with 0,
     * 0, true clear everything on finish and on cursor moves.
     */
    fun deleteMemoryWord(start: Int, end: Int, clearAll: Boolean) {
        if (CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success) {
            CoreEngine.getInstance().execute(EngineCommand.DELETE_MEMORY_WORD, start, end, clearAll)
        }
    }

    /**
     * Does nothing for a null key. Otherwise, in word mode with the input-complete query failing,
     * the key is flagged as mixture and added to the engine.
     */
    fun commitWordAsMixture(softKey: SoftKey?) {
        if (softKey == null) {
            return
        }
        if (!CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success && wordMode) {
            softKey.setMixture(true)
            CoreEngine.getInstance().requestAsync(
                EngineRequest.ADD,
                AddRequest(
                    EngineType.ENGLISH,
                    softKey,
                    0,
                    false,
                    CandidateWordList.getInstance().getCandidateOrNull(0),
                    0,
                    null,
                    444
                ),
                null
            )
        }
        // Separately from the ADD above, when the engine reports its input as overlong the key's
        // own text is committed at once.
        if (CoreEngine.getInstance().requestSync(EngineRequest.IS_OVERLONG, null).overlong) {
            commitText(softKey.commitText)
        }
    }

    /**
     * If exactly one space precedes the cursor and the character before it is not whitespace, the
     * space is moved after s. Example: "word |" with "," becomes "word, ". In every other case s
     * is committed unchanged.
     */
    fun commitWithSpace(s: String) {
        val beforeText: CharSequence? = ExtractedTextCache.getCurrent()?.getTextBefore(1)
        val beforeTextTwoChar = ExtractedTextCache.getCurrent()?.getTextBefore(2)
        if (TextUtils.isEmpty(beforeText) || " " != beforeText || TextUtils.isEmpty(beforeTextTwoChar)) {
            commitWord(s)
            return
        }
        // 如果符号前有空格，不要补一个多余的的空格出来
        if (Character.isWhitespace(beforeTextTwoChar!![0])) {
            commitWord(s)
            return
        }
        // The delete and the commit share one batch edit so the editor applies them as a single
        // change.
        getInputConnection()?.beginBatchEdit()
        getInputConnection()?.deleteSurroundingText(1, 0)
        commitWord("$s ")
        getInputConnection()?.endBatchEdit()
    }

    /**
     * Only commitCandidate passes autoCommit false, for index 0 without a space; fromCandidate
     * decides whether the commit is reported as a candidate click or as keyboard input.
     */
    fun commitWord(sequence: CharSequence, fromCandidate: Boolean = false, autoCommit: Boolean = true) {
        val commitParams = CommitParams()
        commitParams.setText(sequence)
        commitParams.setTag("$TAG|commitWord")
        commitParams.setLanguage(CommitParams.CommitLanguage.ENG26)
        commitParams.autoCommit = autoCommit
        if (fromCandidate) {
            commitParams.setSource(CommitParams.CandidateSource.CLICKCANDIDATE)
        } else {
            commitParams.setSource(CommitParams.CandidateSource.KEYBOARD)
        }
        commitText(commitParams)
    }

    /**
     * Always reports the selection as handled. Word mode commits through commitCandidate; letter
     * mode asks the engine to commit the candidate as mixture, commits the returned word in the
     * callback, and requests a composing clear.
     */
    override fun onCandidateSelected(index: Int, info: WordInfo?): Boolean {
        committed = true
        if (wordMode) {
            commitCandidate(index, addSpaceEnabled)
        } else {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.COMMIT_CANDIDATE,
                CommitCandidateRequest(
                    EngineType.ENGLISH,
                    cursor = index,
                    word = CandidateWordList.getInstance().getCandidateOrNull(index),
                    associate = associateEnabled,
                    mixture = true
                ),
                ResultCallback { commitWord((it as EngineResult).commitWord) }
            )
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR,
                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                null
            )
        }
        return true
    }

    /**
     * Central key handler, also reached from onFastDelete. Every branch inside the labelled block
     * ends in the engine add-flag update and the key report at the bottom.
     */
    fun handleKey(finishType: FinishType, softKey: SoftKey, isSoftkeyboard: Boolean) {
        // Clears the last commit phrase so onUpdateSelection's client-intercept check only sees a
        // phrase committed after this key.
        TopBarWidget.instance.candidateBar?.lastCommitPhrase = null
        val keyCode = softKey.keycode
        softKey.upperCaseCommit = softKeyboardView?.isUpperCase ?: false
        fastDeleteFlag = false
        // Holds the engine's QUERY_INPUT_COMPLETE result from before this key sends anything; the
        // branches below query again wherever they need the state after earlier requests.
        val isInputing = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
        // leaving this block still runs the add-flag update and key report below
        run handled@{
            if (isLetterOrDigitKey(softKey)) {
                // Restricted keys count as letters only on a click; any other finish of them goes
                // to the fling check in the else branch below.
                if (!AlignInfoTracker.isKeyRestricted(keyCode) || finishType == FinishType.BY_CLICK) {
                    // Comma or period while the query succeeds: committed with a moved space or as
                    // mixture, then the composing text is cleared.
                    if (isInputing && (softKey.keycode == KeyEvent.KEYCODE_PERIOD || softKey.keycode == KeyEvent.KEYCODE_COMMA)) {

                        if (addSpaceEnabled) {
                            commitWithSpace(softKey.commitText)
                        }else{
                            commitWordAsMixture(softKey)
                        }
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.CLEAR,
                            ClearRequest(EngineType.ENGLISH, clearComposing = true),
                            null
                        )
                        return@handled
                    }
                    // A popup choice is added to the engine here only while the query fails; the
                    // early ADD was already rolled back in onSoftKeyFinish.
                    if (finishType == FinishType.BY_LONG_PRESS_POPUP || finishType == FinishType.BY_PRESS_MOVEUP_POPUP) {
                        if (!isInputing) {
                            CoreEngine.getInstance().requestAsync(
                                EngineRequest.ADD,
                                AddRequest(
                                    EngineType.ENGLISH,
                                    softKey,
                                    0,
                                    false,
                                    CandidateWordList.getInstance().getCandidateOrNull(0),
                                    0,
                                    null,
                                    444
                                ),
                                null
                            )
                        }
                    }
                    val isNumberKey = keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9
                    val isInputComplete0 = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
                    val isInputComplete = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
                    // Recommendation is allowed for click, fling and fling-left finishes, and for
                    // popup finishes only while the input-complete query fails.
                    val recommendAllowed = finishType == FinishType.BY_CLICK || finishType == FinishType.BY_FLING_LEFT || finishType == FinishType.BY_FLING ||
                            (!isInputComplete && (finishType == FinishType.BY_LONG_PRESS_POPUP || finishType == FinishType.BY_PRESS_MOVEUP_POPUP))
                    val candidateList = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CANDIDATE_LIST, null).candidates
                    // A comma or period whose first candidate is missing or equal to the key's own
                    // text is committed as a symbol, clearing the engine first if any candidates
                    // exist.
                    if (softKey.keycode == KeyEvent.KEYCODE_PERIOD || softKey.keycode == KeyEvent.KEYCODE_COMMA) {
                        //第一个是候选
                        val candidate = candidateList.getOrNull(0)
                        if (candidate == null || candidate.word == softKey.commitText) {
                            if (candidateList.isNotEmpty()) {
                                CoreEngine.getInstance().requestAsync(
                                    EngineRequest.CLEAR,
                                    ClearRequest(EngineType.ENGLISH, clearComposing = true),
                                    null
                                )
                            }
                            if (addSpaceEnabled && doubleSymbols.contains(softKey.commitText)) {
                                commitWithSpace(softKey.commitText)
                            } else {
                                commitDoubleSymbol(softKey.commitText)
                            }
                            return@handled
                        }
                    }
                    // Letters go to the engine in word mode when recommendation is allowed; digits
                    // go there only while the query fails. Example: a digit clicked when the query
                    // succeeds is committed directly through the else branch.
                    if (!isNumberKey && wordMode && recommendAllowed
                        || isNumberKey && !isInputComplete0 && wordMode
                    ) {
                        // These flags tell the next selection update that a commit is on its way
                        // and no cursor recommendation is needed.
                        committed = true
                        needRecommend = false
                        CoreEngine.getInstance().requestAsync(
                            EngineRequest.ADD,
                            AddRequest(
                                EngineType.ENGLISH,
                                softKey,
                                0,
                                true,
                                CandidateWordList.getInstance().getCandidateOrNull(0),
                                0,
                                null,
                                412
                            ),
                            AddResultCallback(this)
                        )

                    } else {
                        // Direct commit: a listed symbol with add-space gets the moved space;
                        // anything else ends word tracking and is committed as it is.
                        if(addSpaceEnabled && doubleSymbols.contains(softKey.commitText)){
                            commitWithSpace(softKey.commitText)
                        }
                        else{
                            ImeUsageReporter.getInstance().coreWordsEnd()
                            commitDoubleSymbol(softKey.commitText)
                        }
                        // In letter mode with the layout delete flag, the engine's composing text
                        // is cleared after a direct commit.
                        if (!wordMode
                            && ImeViewManagerApi.getInstance().config.layoutFlags.deleteFlag
                        ) {
                            CoreEngine.getInstance().requestAsync(
                                EngineRequest.CLEAR,
                                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                                null
                            )
                        }
                    }
                } else {
                    // A restricted key finished by a fling toggles word mode instead of typing.
                    if (finishType == FinishType.BY_FLING) {
                        toggleWordMode()
                    }
                }
            } else if (-24 == keyCode) {
                toggleWordMode()
            } else if (-12 == keyCode) {
                // Key code -12 clears the composing text, then either calls showByClear(20) when
                // the "JAPANESE" keyboard download is available, or turns off pinyin case mode and
                // shows the Chinese keyboard.
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.CLEAR,
                    ClearRequest(EngineType.ENGLISH, clearComposing = true),
                    null
                )
                if(KeyboardDownloadServiceHolder.keyboardDownloadService.isAvailable("JAPANESE")){
                    PresentManager.getInstance().showByClear(20)
                } else {
                    InputModeServiceHolder.service.changePinyinCaseMode(false)
                    PresentManager.getInstance().showChKeyboard()
                }
            } else if (-23 == keyCode) {
                reportDeleteAll(FinishType.BY_REINPUT)
            } else if (KeyEvent.KEYCODE_DEL == keyCode) {
                committed = false
                // Fling-left delete while the query fails removes as many characters before the
                // cursor as the engine's query code has. Example: code "hel" deletes 3 characters,
                // then the engine is cleared and a delete-all is reported.
                if (!isInputing && finishType == FinishType.BY_FLING_LEFT) {
                    val code = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CODE, null).queryCode
                    val deleteCount = code!!.length
                    getInputConnection()?.deleteSurroundingText(deleteCount, 0)
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.CLEAR,
                        ClearRequest(EngineType.ENGLISH, clearComposing = true),
                        null
                    )
                    reportDeleteAll(finishType)
                    return@handled
                } else {
                    // needRecommend and fastDeleteFlag tell onUpdateSelection to consider a
                    // recommendation and to finish the memory range.
                    needRecommend = true
                    fastDeleteFlag = true
                    // Word mode with input pending deletes at the composing cursor in the engine;
                    // letter mode clears the engine only if candidates exist. The delete key event
                    // is sent in both cases.
                    if (wordMode) {
                        if(!CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success){
                            delKeyPending = true
                            CoreEngine.getInstance().requestAsync(EngineRequest.DEL, DeleteRequest(
                                EngineType.ENGLISH, ComposingController.getCursorIndex(), 10), null)
                        }
                    } else {
                        if(CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CANDIDATE_LIST, null).candidates.isNotEmpty()){
                            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.ENGLISH), null)
                        }
                    }
                    sendDelKeyEvent(67, false, isSoftkeyboard)
                }
            } else if (KeyEvent.KEYCODE_SPACE == keyCode) {
                // Space ignores long-press popup finishes. When the query fails, candidate 0 is
                // committed; otherwise a space already before the cursor clears the composing
                // text.
                if (finishType != FinishType.BY_LONG_PRESS_POPUP) {
                    val isInputComplete = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
                    if (!isInputComplete) {
                        commitCandidate(0, addSpaceEnabled)
                    } else {
                        val beforeText: CharSequence? = ExtractedTextCache.getCurrent()?.getTextBefore(1)
                        if (beforeText == " ") {
                            CoreEngine.getInstance().requestAsync(
                                EngineRequest.CLEAR,
                                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                                null
                            )
                        }
                    }
                    // isInputComplete is the value from before commitCandidate. The real space is
                    // skipped only in word mode with add-space when input was pending, because
                    // commitCandidate then appends the space itself.
                    if (!wordMode || isInputComplete || !addSpaceEnabled) {
                        sendKeyEvent(KeyEvent.KEYCODE_SPACE, false)
                    }
                }
            } else if (-11 == keyCode) {
                // Key code -11 goes back to the previous keyboard.
                PresentManager.getInstance().back()
            } else if (KeyEvent.KEYCODE_PERIOD != keyCode && KeyEvent.KEYCODE_COMMA != keyCode) {
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    // Enter stores the first shown candidate as a memory word and clears composing
                    // before the key event is sent.
                    CoreEngine.getInstance().execute(EngineCommand.DO_MEMORY_ENGLISH_WORD, CandidateWordList.getInstance().words.getOrNull(0))
                    CoreEngine.getInstance().requestAsync(
                        EngineRequest.CLEAR,
                        ClearRequest(EngineType.ENGLISH, clearComposing = true),
                        null
                    )
                }
                sendKeyEvent(softKey.keycode, false)
            } else if (addSpaceEnabled && isInputing) {
                commitWithSpace(softKey.commitText)
            } else {
                commitWordAsMixture(softKey)
            }
        }
        // Mechanical keyboard apps and letter mode skip the add-flag update.
        if (!ImeConfig.isMechanicalKeyboardApp() && wordMode) {
            CoreEngine.getInstance().execute(EngineCommand.UPDATE_ADD_FLAG)
        }
        softKeyboardView?.reportKeyAppend(softKey)
    }

    /**
     * The toolbar and candidate bar are always shown on top of the base context settings.
     */
    override fun getPContext(config: ImeConfig): PresentContext {
        val baseContext: PresentContext = super.getPContext(config)
        baseContext.showToolbar = true
        baseContext.showCandidateBar = true
        return baseContext
    }

    override fun getPresentTypeContentDesc(): String {
        return context.getString(
            R.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(presentType, context)
        )
    }

    /**
     * Popups are allowed only while the base wasInputting flag is false.
     */
    override fun canShowPopup(): Boolean {
        return !wasInputting
    }

    /**
     * Asks the engine to commit candidate index and edits the field in the callback, inside one
     * batch edit that is opened on both branches so the final endBatchEdit always has a matching
     * begin.
     */
    fun commitCandidate(index: Int, addSpace: Boolean) {
        var commitWord = ""
        CoreEngine
            .getInstance().requestAsync(
                EngineRequest.COMMIT_CANDIDATE,
                CommitCandidateRequest(
                    EngineType.ENGLISH,
                    cursor = index,
                    word = CandidateWordList.getInstance().getCandidateOrNull(index),
                    associate = associateEnabled,
                    mixture = wordMode
                ),
                ResultCallback {
            val engineResult = it as EngineResult
            var word = engineResult.commitWord
            commitWord = word
            val queryCode = engineResult.queryCode
            val codeLength = queryCode.length
            val cache = ExtractedTextCache.getCurrent()
            // The typed code is removed only for a non-zero index, a non-empty code and a disabled
            // edit bar; index 0 and edit-bar cases commit without touching earlier text.
            if (codeLength > 0 && index != 0 && !EditBarApi.getInstance().isEnabled) {
                getInputConnection()?.beginBatchEdit()
                LogUtil2.d(TAG, "queryCode =$queryCode commitWord=$word")
                // Example: code "hel" and word "hello" at index 2 commit only "lo".
                if (word.startsWith(queryCode)) {
                    // the typed code is already on screen, only the rest is committed
                    word = word.substring(queryCode.length)
                } else {
                    // In the contacts package, when the word is neither an associate nor a
                    // candidate result, the code is selected instead of deleted. The start is
                    // clamped at 0, so selection end 2 with a 3-letter code selects 0 to 2.
                    if (SettingUtils.currentPackage == "com.android.contacts" && !atAssociate && !engineResult.isCandidate) {
                        getInputConnection()?.finishComposingText()
                        val selectionEnd = cache?.selectionEnd() ?: codeLength
                        var startPosition = selectionEnd - codeLength
                        if (startPosition < 0) {
                            startPosition = 0
                        }
                        getInputConnection()?.setSelection(startPosition, selectionEnd)
                    } else {
                        getInputConnection()?.deleteSurroundingText(codeLength, 0)
                    }
                }
            } else {
                getInputConnection()?.beginBatchEdit()
            }
                // Associate commits never get a space; candidate results with add-space get "word
                // "; without add-space they are reported as candidate clicks only when whitespace
                // precedes the cursor.
                if (atAssociate) {
                    commitWord(word, true)
                } else if (engineResult.isCandidate) {
                    if (addSpace) {
                        commitWord("$word ", true)
                    } else {
                        val beforeText = ExtractedTextCache.getCurrent()?.getTextBefore(1)
                        if (!beforeText.isNullOrEmpty() && beforeText[0].isWhitespace()) {
                            commitWord(word, true)
                        } else {
                            commitWord(word, false)
                        }
                    }

                } else {
                    // Non-candidate results with add-space commit just " " at index 0 and "word "
                    // otherwise.
                    if (addSpace) {
                        if (index == 0) {
                            commitWord(" ", true)
                        } else {
                            commitWord("$word ", false)
                        }
                    } else {
                        // Without add-space, index 0 commits with autoCommit false and any other
                        // index is committed as a candidate click.
                        if (index != 0) {
                            commitWord(word, true)
                        } else {
                            commitWord(word, true, false)
                        }
                    }
                }
            getInputConnection()?.endBatchEdit()
        })
        if (associateEnabled) {
            BasePanel.recordSource(BasePanel.Source.FROM_CANDIDTAE, commitWord, null)
        }

    }

    /**
     * Flips the mode, shows the matching toast for 2000 ms, vibrates, saves the setting, syncs the
     * key icon flag, refreshes the keyboard, resets the engine and top bar, and hides the preview
     * popup.
     */
    fun toggleWordMode() {
        wordMode = !wordMode
        val string: String =
            if (wordMode) context.resources.getString(R.string.word_style) else context.resources.getString(
                R.string.letter_style
            )
        ImeToastUtils.showToastTextDuration(context, string, 2000)
        SkinManager.getInstance().playHeavyVibrator()
        ImeSettings.getInstance().setBooleanValue("wordMode", wordMode)
        val alignInfoTracker = AlignInfoTracker.InstanceHolder.INSTANCE
        alignInfoTracker.useAltIcon = wordMode
        softKeyboardView?.refreshKeyboardState()
        CoreEngine.getInstance().execute(EngineCommand.RESET, true)
        topBar?.reset()
        (previewPopup as? PreviewPopup)?.hideView()
        // The flag and the setting are read back after being written, and any mismatch is reported
        // as a failed letter switch.
        if (alignInfoTracker.useAltIcon != wordMode || ImeSettings.getInstance()
                .getBooleanValue("wordMode") != wordMode
        ) {
            ImeUsageReporter.coreWordsReport("switchLetterFailed", true)
            ImeUsageReporter.getInstance().useEnglish26(7)
        }
    }

    /**
     * 26英文字母键盘切大小写联动英文引擎索引
     */
    fun configEnglishKeyboard() {
        // With no keyboard view the mode falls back to 1, so the engine gets type 5, the same as
        // any mode other than 2 or 3.
        val caseMode = softKeyboardView?.upperCaseMode ?: 1
        val config = EnglishConfig()
        when (caseMode) {
            2 -> config.engCoreType = 4
            3 -> config.engCoreType = 3
            else -> config.engCoreType = 5
        }
        CoreEngine.getInstance().execute(EngineCommand.CONFIG_KEYBOARD, config)
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        // Composing text is cleared on config changes outside special mode whenever showInfo is
        // enabled.
        if (!config.isSpecialMode && config.showInfo.enabled) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR,
                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                null
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The startup task runs on the task executor while core model 1 is unloaded at once on
        // this thread.
        TaskExecutor.execute(StartupTask(23))

        CoreEngine.getInstance().unloadCoreModel(1)
    }

    override fun onFinishInput() {
        super.onFinishInput()

        // The engine is cleared with a core reset, and all memory words are dropped when input
        // ends.
        CoreEngine.getInstance().requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(EngineType.ENGLISH, resetCore = true),
            null
        )
        deleteMemoryWord(0,0,true)
    }

    override fun onStartInput() {
        super.onStartInput()
        val settings = ImeSettings.getInstance()
        // These settings are reloaded on every input start, so changes made while the keyboard was
        // hidden take effect here.
        enableAddCapital = settings.getBooleanValue("enAddCapital")
        addSpaceEnabled = settings.getBooleanValue("enInputAddSpace")
        associateEnabled = settings.getBooleanValue("enAssociate")
        wordMode  = settings.getBooleanValue("wordMode")
        LogUtil2.d(TAG, "onStartInput isAddSpace:$addSpaceEnabled isRecommend:$associateEnabled isWordMode:$wordMode")
        // The key icon flag follows the loaded word mode before the keyboard view is redrawn.
        AlignInfoTracker.InstanceHolder.INSTANCE.useAltIcon = wordMode
        softKeyboardView?.refreshKeyboardState()
    }

    override fun onLoaderReady() {
        super.onLoaderReady()
        // Clears composing text and resets the core before the model load, which is queued on the
        // main looper when this runs off it.
        CoreEngine.getInstance().requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(EngineType.ENGLISH, clearComposing = true, resetCore = true),
            null
        )
        val block: () -> Unit = {
            val config = CoreConfig()
            config.coreType = 5
            config.modelType = 3
            CoreEngine.getInstance().loadCoreModel(config)
        }
        // the model is loaded on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }

    override fun onShow(restarting: Boolean, state: Bundle) {
        super.onShow(restarting, state)
        // A restart skips the model load, case setup and auto-capital check.
        if (!restarting) {
            val config: CoreConfig = CoreConfig()
            config.coreType = 5
            CoreEngine.getInstance().loadCoreModel(config)

            configEnglishKeyboard()
            val softKeyboardView = softKeyboardView
            if (softKeyboardView != null) {
                val caseMode = softKeyboardView.upperCaseMode
                // Auto-capitalisation only raises mode 1 to 3; any other mode is left as it is.
                if (caseMode == 1) {
                    if (shouldUpperCase()) {
                        softKeyboardView.setUpperCaseMode(3)
                    }
                }
            }
        }

        val prePresentType: Int = PresentManager.getInstance().previousPresentType
        val addVocabulary: Boolean = prePresentType == 22
        val isSame: Boolean = PresentManager.getInstance().lastPresentType == this.presentType
        LogUtil2.d(
            TAG,
            "onShow prePresentType=" + prePresentType + ", curPresentType=" + this.presentType + ", noChangedType=" + isSame
        )
        // Candidates are kept when the previous present type is 22, or when this same keyboard
        // shows again in word mode; otherwise the engine is cleared with a core reset.
        if (addVocabulary || (isSame && this.wordMode)) {
            CoreEngine.getInstance().notifyCandidateBarObserver()
        } else {
                CoreEngine.getInstance().requestAsync(
                    EngineRequest.CLEAR,
                    ClearRequest(EngineType.ENGLISH, resetCore = true),
                    null
                )
        }
    }

    /**
     * Runs on each editor selection change, stores the cache, and then takes the first matching
     * early return in order: a cursor move with input pending, a base-handled update, an ordinary
     * cursor move, or fast deleting.
     */
    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int,
        newSelStart: Int, newSelEnd: Int,
        text: ExtractedText?,
        isCursorMove: Boolean,
        extractedTextCache: ExtractedTextCache
    ): Boolean {
        this.extractedTextCache = extractedTextCache
        val isInputing = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
        // A cursor move while the input-complete query fails clears composing and skips all other
        // handling, including the base call.
        if (isCursorMove && !isInputing) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR,
                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                null
            )
            LogUtil2.d(TAG, "onUpdateSelection isCursorMove clear return")
            return true
        }
        if (super.onUpdateSelection(
                oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                text,
                isCursorMove,
                extractedTextCache
            )
        ) {
            atAssociate = true
            LogUtil2.d(TAG, "onUpdateSelection isAtAssociate = true return")
            return true
        }
        // Example: delete down with oldSelStart 12 stores 12, a fast-delete update with
        // newSelStart 11 stores 11, and then deleteMemoryWord(12, 11, false) runs and both offsets
        // reset to 0.
        if(delKeyDown && memoryStart == 0)  {
            memoryStart = oldSelStart
        }
        if(fastDeleteFlag) {
            memoryEnd = newSelStart
        }
        if (delKeyDown && fastDeleteFlag){
            deleteMemoryWord(memoryStart, memoryEnd, false)
            memoryStart = 0
            memoryEnd = 0
        }
        // Unless the mode is 2, the case is recomputed on each update, giving 3 when
        // shouldUpperCase holds and 1 otherwise.
        if (softKeyboardView?.upperCaseMode != 2) {
            softKeyboardView?.setUpperCaseMode(if (shouldUpperCase()) 3 else 1)
        }
        // A cursor move that reaches here drops all memory words and returns false, so the flags
        // below are not reset.
        if (isCursorMove) {
            deleteMemoryWord(0,0,true)
            LogUtil2.d(TAG, "onUpdateSelection isCursorMove deleteMemoryWord return")
            return false
        }
        val sb = extractedTextCache.getTextBefore(1)
        val asb = extractedTextCache.getTextAfter(1) ?: ""
        // While fast deleting, the engine is cleared only once nothing is left before the cursor;
        // the delete flags are reset, but the other flags remain for the next update.
        if (this.isFastDeleting) {
            if (TextUtils.isEmpty(sb)) {
                deleteMemoryWord(memoryStart, memoryEnd, false)
                CoreEngine.getInstance().requestSync(EngineRequest.CLEAR_RECOMMENDS, null)
                CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.ENGLISH), null)
            }
            delKeyDown = false
            fastDeleteFlag = false
            LogUtil2.d(TAG, "onUpdateSelection isFastDelete return")
            return true
        }
        if (oldSelStart > newSelStart && !TextUtils.isEmpty(asb)) {
            lastDeleteEmpty = true
        } else if (TextUtils.isEmpty(asb) && lastDeleteEmpty) {
            lastDeleteEmpty = false
        }
        val isInputComplete = CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).success
        val isSpace = sb == " "
        // Cursor recommendation needs word mode, the query to succeed, a delete-triggered request,
        // no commit or engine DEL in flight, and no space directly before the cursor.
        if (!committed && isInputComplete && wordMode && !delKeyPending && needRecommend && !isSpace) {
            moveCursorRecommend(extractedTextCache)
            LogUtil2.d(TAG, "onUpdateSelection moveCursorRecommend")
        }
        // A left move that leaves nothing before the cursor clears composing when input is pending
        // or in letter mode.
        if (oldSelStart > newSelStart && (!isInputComplete || !wordMode) && TextUtils.isEmpty(sb)) {
            CoreEngine.getInstance().requestAsync(
                EngineRequest.CLEAR,
                ClearRequest(EngineType.ENGLISH, clearComposing = true),
                null
            )
            LogUtil2.d(
                TAG,
                "onUpdateSelection clear button"
            )
        }
        val symbolChecker = PinyinSymbolChecker.getInstance()
        val isFirstEnglishSymbol =
            symbolChecker.isEnglishSymbol(sb.toString())
        val isFirstNumber = isNumeric(sb.toString())
        val sbSecondDelBefore = ExtractedTextCache.getCurrent()?.getTextBefore(2)
        var isClientIntercept = false
        val commitPhrase = TopBarWidget.instance.candidateBar?.lastCommitPhrase
        // The last phrase counts as client-intercepted only if its source is CLIENT_INTERCEPT and
        // its display type is 2.
        if (commitPhrase != null && commitPhrase.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal && commitPhrase.displayType == 2) {
            isClientIntercept = true
        }
        // Candidates are refreshed when the character before the cursor is an English symbol or a
        // digit in word mode, without client intercept. Otherwise, a space preceded by a symbol or
        // digit also triggers a refresh, as in "hi, " where ',' comes before the space.
        if (!(isFirstEnglishSymbol || isFirstNumber) || isClientIntercept || !wordMode) {
            //更新候选
            if (!TextUtils.isEmpty(sb) && " " == sb && !TextUtils.isEmpty(sbSecondDelBefore)
                && !Character.isWhitespace(sbSecondDelBefore!![0]) //最前面的空格是用户主动删除的，不需要更新
            ) {
                if (wordMode) {
                    val isSecondEnglishSymbol =
                        symbolChecker.isEnglishSymbol(sbSecondDelBefore[0].toString())
                    val isSecondNumber =
                        isNumeric(sbSecondDelBefore[0].toString())
                    if ((isSecondEnglishSymbol || isSecondNumber) && !isClientIntercept) {
                        KeyboardPresent.updateCandidateList()
                        LogUtil2.d(
                            TAG,
                            "onUpdateSelection isSecondEnglishSymbol || isSecondNumber moveCursorRecommend"
                        )
                    }
                }
            }
        } else {
            KeyboardPresent.updateCandidateList()
            LogUtil2.d(
                TAG,
                "onUpdateSelection isFirstEnglishSymbol || isFirstNumber moveCursorRecommend"
            )
        }
        // The reset makes each key's flags apply to a single selection update.
        committed = false
        delKeyDown = false
        fastDeleteFlag = false
        needRecommend = false
        delKeyPending = false
        atAssociate = false
        val jdm = JoviDeviceStateManager.getInstance()
        if (jdm.talkbackCache.isStale()) {
            val context = jdm.contextRef?.get() as Context?
            if (context != null) {
                val flags = NavigationBarUtils.getNavigationFlags(context)
                jdm.updateTalkbackSettings(flags[0] || flags[2])
                jdm.updateAccessibilitySettings(flags[1])
            }
        }
        // The base handler runs again only when talkback is enabled; otherwise the update is
        // reported as handled.
        return if (jdm.talkbackValue.isEnabled()) {
            super.onUpdateSelection(
                oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                text,
                isCursorMove,
                extractedTextCache
            )
        } else {
            true
        }
    }

    override fun hasInputPending(): Boolean {
        // Always reports pending input, whatever the engine state.
        return true
    }

    /**
     * Picks the layout variant by its "layout_mode" attribute and the semicolon key support.
     */
    class LayoutModeFilter : XmlTagFilter {
        /**
         * With shuangpinSemicolon true only "not_contain_semicolon" layouts pass, with it false only
         * "contain_semicolon"; a missing attribute is rejected and any other value accepted.
         */
        override fun accept(parser: XmlResourceParser): Boolean {
            val type = parser.getAttributeValue(null, "layout_mode")
            // Computed for each tag, so a settings change applies the next time a layout is
            // parsed.
            val shuangpinSemicolon: Boolean = BlueImeSettings.getZhKeyboard() == 42 && KeyConfig.semicolonKeySupport()
            return if ("contain_semicolon" == type) {
                !shuangpinSemicolon
            } else if ("not_contain_semicolon" == type) {
                shuangpinSemicolon
            } else if (type == null) {
                false
            } else {
                true
            }

        }
    }

    /**
     * Each character of label is added as its own string; null or empty adds nothing.
     */
    fun splitLabelChars(label: String?, chars: MutableList<String>) {
        if (!TextUtils.isEmpty(label)) {
            // Each UTF-16 char becomes its own entry, so a surrogate pair yields two entries.
            for (c in label!!.toCharArray()) {
                chars.add(c.toString())
            }
        }
    }


}
