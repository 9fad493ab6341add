/*
 * Drives the number keypad: it picks XML layouts for pad, default, secondary and fold sizes, using
 * the *_japan and *_from_japan files whenever the present shown before it has type 20. It turns
 * soft key finishes into committed digits, key events or a return to the previous present. The
 * awaitingUpdate flag links key handling to selection updates: onSoftKeyFinish sets it, space and
 * enter clear it, and onUpdateSelection asks the core engine for a CLIENT_UPDATE clear of the
 * input only while it is set. Top bar engine state is cleared on show, on finish input and after a
 * candidate commit, and onStartInput loads core model type 7 before typing starts.
 */
package app.ime.english

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.keyboard.support.CommonCoreDelegate
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.kb.simple.R
import com.vivo.ai.ime.module.api.panel.ActionInfoType
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost
import callback.EngineResult
import callback.ResultCallback
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.present.ActionEvent
import ime.present.FinishType
import ime.present.PresentManager
import request.ClearRequest
import request.CommitCandidateRequest
import keyboard.SoftKey
import dimen.DimenUtils

/**
 * A [KeyboardPresent] for the number keyboard.
 */
class NumKeyboardPresent : KeyboardPresent() {

    /**
     * The same value 8 is passed to getKeyboardSwitchDesc below and to
     * SymbolBarHost.setCurrentType in onShow, so changing one without the others makes them
     * disagree.
     */
    override fun getPresentType(): Int =
        8

    /** Whether the pad was opened from a Chinese keyboard (pinyin, stroke, handwriting, wubi). */
    val isChineseNumberPresent: Boolean
        get() = PresentManager.getInstance().previousPresent.presentType in intArrayOf(1, 2, 4, 5, 6, 7, 42)

    /**
     * Looks up the switch description for type 8 and formats it into desc_kb_now from resources on
     * every call.
     */
    override fun getPresentTypeContentDesc(): String = context.getString(UiR.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(8, context))

    /**
     * Fills only the pad* fields and returns the same object it was given. previousPresent is read
     * on every call, so the layout set follows whichever present was active before this one when
     * sizes are built: type 20 picks the _japan files, and every other type picks the plain ones.
     */
    override fun buildPrimarySizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        val isJapaneseLayout: Boolean =
            PresentManager.getInstance().previousPresent.presentType == 20
        if (isJapaneseLayout) {
            sizes.padNormal = R.xml.pad_num_normal_japan
            sizes.padFloat = R.xml.pad_num_float_japan
            sizes.padLand = R.xml.pad_num_land_japan
            sizes.padSplit = R.xml.pad_num_split_japan
            sizes.padLandSplit = R.xml.pad_num_land_split_japan
        } else {
            sizes.padNormal = R.xml.pad_num_normal
            sizes.padFloat = R.xml.pad_num_float
            sizes.padLand = R.xml.pad_num_land
            sizes.padSplit = R.xml.pad_num_split
            sizes.padLandSplit = R.xml.pad_num_land_split
        }

        return sizes
    }

    /**
     * Must agree with buildDefaultSizes: both give num_normal_from_japan when the previous present
     * has type 20 and num_normal otherwise.
     */
    override fun getDefaultPresentKeyboard(): Int {
        val isJapaneseLayout: Boolean =
            PresentManager.getInstance().previousPresent.presentType == 20
        return if (isJapaneseLayout) {
            R.xml.num_normal_from_japan
        } else {
            R.xml.num_normal
        }
    }

    /**
     * Sets the normal, float and land layouts by the same previous-type-20 test. It then fills
     * fold and foldSplit with the single layout from getNumFoldLayout, which makes its own
     * compat-mode and previous-present checks.
     */
    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        val isJapaneseLayout: Boolean =
            PresentManager.getInstance().previousPresent.presentType == 20
        if (isJapaneseLayout) {
            sizes.normal = R.xml.num_normal_from_japan
            sizes.floatLayout = R.xml.num_float_from_japan
            sizes.landLayout = R.xml.num_land_from_japan
            sizes.landSplit = R.xml.num_land_split_from_japan
        } else {
            sizes.normal = R.xml.num_normal
            sizes.floatLayout = R.xml.num_float
            sizes.landLayout = R.xml.num_land
            sizes.landSplit = R.xml.num_land_split
        }
        sizes.fold = getNumFoldLayout(config)
        sizes.foldSplit = getNumFoldLayout(config)

        return sizes
    }

    /**
     * Fills the tradition layouts. fold is left as passed in, and foldSplit reuses the normal
     * tradition layout instead of a split file.
     */
    override fun buildSecondarySizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        val isJapaneseLayout: Boolean =
            PresentManager.getInstance().previousPresent.presentType == 20
        if (isJapaneseLayout) {
            sizes.landLayout = R.xml.num_land_tradition_from_japan
            sizes.floatLayout = R.xml.num_float_tradition_from_japan
            sizes.normal = R.xml.num_normal_tradition_from_japan
            sizes.landSplit = R.xml.num_land_tradition_split_from_japan
            sizes.foldSplit = R.xml.num_normal_tradition_from_japan
        } else {
            sizes.landLayout = R.xml.num_land_tradition
            sizes.floatLayout = R.xml.num_float_tradition
            sizes.normal = R.xml.num_normal_tradition
            sizes.landSplit = R.xml.num_land_tradition_split
            sizes.foldSplit = R.xml.num_normal_tradition
        }
        return sizes
    }

    @JvmField
    var awaitingUpdate: Boolean = false

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        // Dropping the last committed phrase makes showClearHalo false in the next
        // onUpdateSelection, so that test can only hold for a phrase committed after this key.
        TopBarWidget.candidateBar?.lastCommitPhrase = null
        awaitingUpdate = true
        val keycode: Int = softKey.keycode
        // Function keys are consumed before the cancel check, so handleFunctionKey also sees
        // cancelled finishes.
        if (handleFunctionKey(softKey, finishType)) {
            return
        }

        if (finishType === FinishType.BY_CENCEL) {
            return
        }

        // Key code -11 leaves the pad through PresentManager.back() and sends no key event. Digit
        // codes are committed as characters: KEYCODE_5 is 12, and 12 + 41 = 53, the code of '5'.
        if (keycode == -11) {
            PresentManager.getInstance().back()
        } else if (KeyEvent.KEYCODE_0 <= keycode && keycode <= KeyEvent.KEYCODE_9) {
            // digit key codes shifted by 41 give the characters '0'..'9'
            commitText("" + (keycode + 41).toChar())
        } else {
            // Every other key goes out as a raw key event in the keyboard view's current case, or
            // lowercase when there is no view.
            var capsOn: Boolean = softKeyboardView?.isUpperCase() ?: false
            // when the character being deleted is '@'
            if (keycode == KeyEvent.KEYCODE_DEL) {
                // If textAt(1) gives "@" and the delete was a plain click, the NUM engine's top
                // bar is cleared before the delete is sent. A null cache falls back to "" and
                // skips this.
                val current: ExtractedTextCache? = ExtractedTextCache.getCurrent()
                val charBefore: CharSequence? = current?.textAt(1) ?: ""
                if (charBefore == "@" && finishType == FinishType.BY_CLICK) {
                    CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE, ClearRequest(
                        engineType = EngineType.NUM,
                        barAreas = listOf(BarArea.TOP_BAR)), null)
                }
            }
            // Delete takes its own path through sendDelKeyEvent; every other code, space and enter
            // included, goes through sendKeyEvent.
            if (keycode == KeyEvent.KEYCODE_DEL) {
                sendDelKeyEvent(keycode, capsOn)
            } else {
                sendKeyEvent(keycode, capsOn)
            }

            // Space and enter clear awaitingUpdate, so the selection change they cause sends no
            // CLIENT_UPDATE, and they reset the top bar.
            if (keycode == KeyEvent.KEYCODE_SPACE || keycode == KeyEvent.KEYCODE_ENTER) {
                awaitingUpdate = false
                topBar?.reset()
            }
        }
    }

    /**
     * Enter shows the enter popup and delete starts the long-delete popup while pressed; other
     * keys get only the base behaviour.
     */
    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        val keycode: Int  = key.keycode

        if (keycode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        } else if (keycode == KeyEvent.KEYCODE_DEL) {
            triggerLongDeletePopup(key)
        }
    }

    override fun onActionEvent(event: ActionEvent) {
        super.onActionEvent(event)
        // Closing the candidate bar resets the shared TopBarWidget state, not just this present's
        // topBar.
        if (event.type === ActionInfoType.CANDIDATE_BAR_CLOSE) {
            TopBarWidget.reset()
        }
    }

    override fun onCandidateSelected(index: Int, info: WordInfo): Boolean {
        // When the base class handles the selection, no engine request is sent.
        if (super.onCandidateSelected(index, info)) {
            return true
        }
        // The word is committed only in the callback, after the engine answers COMMIT_CANDIDATE.
        // The CLEAR of the top bar below is queued straight away without waiting for that answer,
        // and the method returns true on both paths.
        CoreEngine.instance.requestAsync(
            request = EngineRequest.COMMIT_CANDIDATE,
            params = CommitCandidateRequest(
                engineType = EngineType.NUM,
                word = info,
                cursor = index
            ),
            callback = object : ResultCallback {
                override fun onResult(result: EngineResult) {
                    commitText(info.word)
                }
            }
        )
        CoreEngine.instance.requestAsync(request = EngineRequest.CLEAR,
            params = ClearRequest(barAreas = listOf(BarArea.TOP_BAR)), callback = null)
        return true
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext: PresentContext = super.getPContext(config)
        // The base context is changed in place: it is forced to the number layout with candidates
        // hidden, and then returned.
        pContext.forceNumberLayout = true
        pContext.hideCandidates = true
        return pContext
    }

    override fun isCandidateFunctionEnabled(): BooleanArray {
        // Returns the same fixed flags on every call; the meaning of each position is defined by
        // the caller.
        return booleanArrayOf(false, true, false, true)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Clears the top bar with clearAssociation set when input ends; onShow sends the same
        // request.
        CoreEngine.instance.requestAsync(request = EngineRequest.CLEAR,
            params = ClearRequest(barAreas = listOf(BarArea.TOP_BAR),
                clearAssociation = true), callback = null)
    }

    override fun onPause() {
        super.onPause()
        // Hides the shared symbol bar. onShow sets its type again but does not touch visible.
        SymbolBarHost.getInstance().visible = false
    }

    override fun onShow(isRestored: Boolean, state: Bundle) {
        super.onShow(isRestored, state)
        // Notifies the symbol list observers first, then clears the top bar and associations, then
        // gives the symbol bar type 8, matching getPresentType.
        CoreEngine.instance.notifySymbolListObserver()
        CoreEngine.instance.requestAsync(request = EngineRequest.CLEAR,
            params = ClearRequest(barAreas = listOf(BarArea.TOP_BAR),
                clearAssociation = true), callback = null)
        SymbolBarHost.getInstance().setCurrentType(8)
    }

    override fun onStartInput() {
        super.onStartInput()
        // Builds a fresh CoreConfig with coreType 7 and passes it to loadCoreModel each time input
        // starts.
        val coreConfig = CoreConfig()
        coreConfig.coreType = 7
        CoreEngine.instance.loadCoreModel(coreConfig)
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        extractedText: ExtractedText?,
        hasComposing: Boolean,
        cache: ExtractedTextCache
    ): Boolean {
        // When the base class consumes the update, this logs it and does nothing else.
        if (super.onUpdateSelection(oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                extractedText,
                hasComposing,
                cache)) {
            LogUtil2.logInfo("NumPresent", "onUpdateSelection super return")
            return true
        }
        val lastPhrase : WordInfo? = TopBarWidget.candidateBar?.lastCommitPhrase
        // showClearHalo holds only for a last phrase whose source is CLIENT_INTERCEPT and whose
        // displayType is 2; a null phrase makes it false. Example: after any soft key
        // lastCommitPhrase is null, so with awaitingUpdate true a CLIENT_UPDATE with clearInput is
        // sent.
        val showClearHalo: Boolean = (lastPhrase?.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal &&
                lastPhrase?.displayType == 2)
        // awaitingUpdate is not reset here, so each later selection change sends the request again
        // until space or enter clears it.
        if (!showClearHalo && awaitingUpdate) {
            CoreEngine.instance
                .requestAsync(EngineRequest.CLIENT_UPDATE, ClearRequest(engineType = EngineType.NUM,
                                                                        clearInput = true), null)
            LogUtil2.logInfo("NumPresent", "onUpdateSelection CLIENT_UPDATE")
        }
        // Returns true whether or not a request was sent.
        return true
    }

    companion object {
        @JvmStatic
        fun getNumFoldLayout(config: ImeConfig):  Int {
            val needsCompatMode: Boolean = CommonCoreDelegate.needsCompatMode(config)
            val isJapaneseLayout: Boolean =
                PresentManager.getInstance().previousPresent.presentType == 20
            return if (needsCompatMode) {
                if (isJapaneseLayout) R.xml.num_new_fold_from_japan else R.xml.num_new_fold
            } else {
                if (isJapaneseLayout) R.xml.num_fold_from_japan else R.xml.num_fold
            }
        }
    }

}
