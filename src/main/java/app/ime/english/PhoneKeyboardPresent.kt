/*
 * Handles the phone-number keypad. It uses fixed phone_* layouts, with compat mode choosing
 * phone_new_fold for both fold fields, and turns key finishes into committed digits, a step back
 * to the previous present on -11, or raw key events. As on the number pad, awaitingUpdate is set
 * on each key finish and cleared by space or enter. onUpdateSelection sends a CLIENT_UPDATE clear
 * of the NUM engine input only while that flag is set and the last phrase is not a
 * CLIENT_INTERCEPT one with display type 2. Candidate and handwriting selections reset the top
 * bar, and onStartInput loads core model type 7.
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
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import com.vivo.ai.ime.ui.panel.TopBarWidget
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import ime.config.ImeConfig
import ime.present.FinishType
import ime.present.PresentManager
import request.ClearRequest
import keyboard.SoftKey
import dimen.DimenUtils

/**
 * A [KeyboardPresent] for the phone number keyboard.
 */
class PhoneKeyboardPresent : KeyboardPresent() {

    /**
     * The same value 17 is passed to getKeyboardSwitchDesc below.
     */
    override fun getPresentType(): Int =
        17

    override fun getPresentTypeContentDesc(): String = context.getString(UiR.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(17, context))

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.phone_normal
    }

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.normal = R.xml.phone_normal
        sizes.floatLayout = R.xml.phone_float
        sizes.landLayout = R.xml.phone_land
        sizes.landSplit = R.xml.phone_land_split
        // Fold and foldSplit get the same layout, chosen by needsCompatMode.
        sizes.fold = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.phone_new_fold else R.xml.phone_fold
        sizes.foldSplit = if (CommonCoreDelegate.needsCompatMode(config)) R.xml.phone_new_fold else R.xml.phone_fold
        return sizes
    }

    /**
     * Unlike the defaults, fold and foldSplit take the normal tradition layout and its split form
     * here, with no compat-mode test.
     */
    override fun buildSecondarySizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.normal = R.xml.phone_normal_traditon
        sizes.floatLayout = R.xml.phone_float_tradition
        sizes.landLayout = R.xml.phone_land_tradition
        sizes.landSplit = R.xml.phone_land_tradition_split
        sizes.fold = R.xml.phone_normal_traditon
        sizes.foldSplit = R.xml.phone_normal_traditon_split
        return sizes
    }

    override fun onHandwriteCandidate(index: Int, word: String) {
        // The top bar is reset before the base class handles the handwritten candidate.
        topBar?.reset()
        super.onHandwriteCandidate(index, word)
    }

    /**
     * Set on every key finish before any early return and cleared by space or enter.
     * onUpdateSelection reads it to decide whether to clear the engine's NUM input.
     */
    @JvmField
    var awaitingUpdate: Boolean = false

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        // Clearing the last phrase keeps showClearHalo false on the next selection update.
        TopBarWidget.candidateBar?.lastCommitPhrase = null
        awaitingUpdate = true
        // Function keys are handled first. The branches below look at finishType only in the '@'
        // delete check, so a digit commits for any finish type that is not consumed here.
        if (handleFunctionKey(softKey, finishType)) {
            return
        }
        var keycode = softKey.keycode

        // Digit codes become characters by adding 41: KEYCODE_9 is 16, and 16 + 41 = 57, which is
        // '9'. The log then shows the shifted value, 57.
        if (KeyEvent.KEYCODE_0 <= keycode && keycode <= KeyEvent.KEYCODE_9) {
            // digit key codes shifted by 41 give the characters '0'..'9'
            keycode += 41
            commitText("" + keycode.toChar())
            LogUtil2.logInfo("PhonePresent", "commitText keycode:$keycode")
        } else if (keycode == -11) {
            // Key code -11 goes back to the previous present without sending a key event.
            PresentManager.getInstance().back()
        } else {
            // Other keys are sent in the view's current case, or lowercase when there is no view.
            val capsOn: Boolean = softKeyboardView?.isUpperCase() ?: false
            // when the character being deleted is '@'
            if (keycode == KeyEvent.KEYCODE_DEL) {
                // A click-delete with textAt(1) equal to "@" first clears the NUM engine's top
                // bar. A null cache yields "" and skips this.
                val current: ExtractedTextCache? = ExtractedTextCache.getCurrent()
                val charBefore: CharSequence? = current?.textAt(1) ?: ""
                if (charBefore == "@" && finishType == FinishType.BY_CLICK) {
                    CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE,
                        ClearRequest(engineType = EngineType.NUM,
                            barAreas = listOf(BarArea.TOP_BAR)),
                        null)
                }
            }
            if (keycode == KeyEvent.KEYCODE_DEL) {
                sendDelKeyEvent(keycode, capsOn)
            } else {
                sendKeyEvent(keycode, capsOn)
            }
            // Space and enter clear awaitingUpdate, so the following selection change sends no
            // CLIENT_UPDATE, and they reset the top bar.
            if (keycode == KeyEvent.KEYCODE_SPACE || keycode == KeyEvent.KEYCODE_ENTER) {
                awaitingUpdate = false
                topBar?.reset()
            }
        }
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        // Only enter gets a press popup here; this override starts no long-delete popup for
        // delete.
        if (key.keycode == KeyEvent.KEYCODE_ENTER) {
            showEnterPopup(key)
        }
    }

    override fun onCandidateSelected(
        index: Int,
        info: WordInfo
    ): Boolean {
        // The base result is ignored: the top bar is reset and true is returned whether or not the
        // base handled the candidate.
        super.onCandidateSelected(index, info)
        topBar?.reset()
        return true
    }

    override fun onShow(isRestored: Boolean, state: Bundle) {
        super.onShow(isRestored, state)
        // Only notifies the symbol list observers; no top bar clear is sent on show.
        CoreEngine.instance.notifySymbolListObserver()
    }

    override fun onStartInput() {
        super.onStartInput()
        // A fresh CoreConfig with coreType 7 is loaded on each input start.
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
        // When the base class consumes the update, this logs it and returns true.
        if (super.onUpdateSelection(oldSelStart,
                oldSelEnd,
                newSelStart,
                newSelEnd,
                extractedText,
                hasComposing,
                cache)) {
            LogUtil2.logInfo("PhonePresent", "onUpdateSelection super return")
            return true
        }
        val lastPhrase : WordInfo? = TopBarWidget.candidateBar?.lastCommitPhrase
        // Example: right after a key finish lastCommitPhrase is null, so showClearHalo is false,
        // and with awaitingUpdate true a clearInput request is sent. awaitingUpdate stays set, so
        // later updates send it again.
        val showClearHalo: Boolean = (lastPhrase?.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal &&
                lastPhrase?.displayType == 2)
        if (!showClearHalo && awaitingUpdate) {
            CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE,
                ClearRequest(engineType = EngineType.NUM,
                    clearInput = true), null)
            LogUtil2.logInfo("PhonePresent", "onUpdateSelection CLIENT_UPDATE")
        }
        // Returns true once past the base check, whether or not a request was sent.
        return true
    }

}
