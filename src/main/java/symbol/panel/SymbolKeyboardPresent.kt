/*
 * Drives a symbol keyboard panel: key releases either switch panels through PresentManager, send
 * editor key events, or commit symbol text, and candidates chosen on the bar are committed once
 * the engine confirms. The panel's add-space flag is read from settings at input start and reset
 * on destroy. commitDoubleSymbol uses it to move a trailing space behind punctuation. Selection
 * updates and showing the panel ask the engine to clear its state or the top bar.
 */
package symbol.panel

import android.os.Bundle
import android.view.KeyEvent
import android.text.TextUtils
import android.view.inputmethod.ExtractedText
import app.keyboard.support.CommonCoreDelegate
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.vcodeless.PluginAgent
import callback.EngineResult
import callback.ResultCallback
import request.ClearRequest
import request.CommitCandidateRequest
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import engine.result.EngineType
import ime.config.ImeConfig
import keyboard.SoftKey
import ime.present.FinishType
import ime.present.ImeController
import ime.present.PresentManager
import dimen.DimenUtils

class SymbolKeyboardPresent : KeyboardPresent(){

    /**
     * Set from the "enInputAddSpace" setting in onStartInput and cleared in onDestroy; stays false
     * until input starts.
     */
    var addSpaceEnabled = false
    /**
     * Symbols that commitDoubleSymbol may place before an existing trailing space; matched by
     * equality against the committed text.
     */
    val punctuationSymbols = listOf(",", ".", "?", "!", "”", "’", "/","-",">","]","}",":",";","~","…","·")

    override fun getPresentType(): Int {
        return 34
    }

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.symbol_en_26_normal
    }

    /**
     * Keycodes listed here, and the whole -45..-30 range, count as letter or digit keys before the
     * base class is asked.
     */
    override fun isLetterOrDigitKey(softkey: SoftKey): Boolean {
        val keycode = softkey.keycode
        if (keycode in -45..-30) {
            return true
        }
        when (keycode) {
            -22, 67, 69,
            75, 77, 81,
            -17, -16, 17, 18,
            55, 56 -> return true
        }

        return super.isLetterOrDigitKey(softkey)
    }

    /**
     * After the base class caches the state, keys that count as letter or digit keys also open
     * their long-press popup using their own label.
     */
    override fun cacheDeleteState(key: SoftKey?) {
        super.cacheDeleteState(key)
        if (isLetterOrDigitKey(key!!)) {
            showLongPressPopup(key, key.label, "", true)
        }

    }

    /**
     * The last committed phrase is dropped before the cancel check, so even a cancelled key clears
     * it.
     */
    override fun onSoftKeyFinish(softkey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softkey, finishType)
        val candidateBar = TopBarWidget.instance.candidateBar
        candidateBar?.lastCommitPhrase = null
        if (finishType == FinishType.BY_CENCEL) {
            return
        }
        // Only ENTER, SPACE and the default branch can set this, so panel-switch keys and DEL
        // leave the input uncleared.
        var isClearInput = false
        when (softkey.keycode) {
            -13 -> PresentManager.instance.showByPush(8)
            -26 -> PresentManager.instance.showByPush(9)
            -11 -> PresentManager.instance.back()
            -12 -> {
                val presentManager = PresentManager.instance
                presentManager.showByClear(presentManager.getCNKeyboardType())
            }
            -50 -> {
                PresentManager.instance.showByPush(10, 2)
                PluginAgent.aop(null, "10190", null, this, arrayOf<Any>())
            }
            // Composing is cleared through the engine before the delete event is sent, so the
            // delete acts on plain text.
            KeyEvent.KEYCODE_DEL -> {
                isKbHwComposing = false
                CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(clearComposing = true), null)
                sendDelKeyEvent(softkey.keycode, softkey.isUpperCaseCommit)
            }
            // These keys commit their text and then return to the previous panel without clearing
            // input.
            75, 55,
            56 ->                 {
                commitText(softkey.commitText)
                PresentManager.instance.back()
            }
            KeyEvent.KEYCODE_ENTER -> {
                isClearInput = true
                sendKeyEvent(softkey.keycode, softkey.isUpperCaseCommit)
            }
            KeyEvent.KEYCODE_SPACE -> {
                isClearInput = true
                sendKeyEvent(softkey.keycode, false)
            }
            else -> {
                val text = softkey.commitText
                // 77 不清除输入
                if (softkey.keycode != 77) {
                    isClearInput = true
                }
                commitDoubleSymbol(text)

            }
        }
        if (isClearInput) {
            clearInput(true)
        }
    }


    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        when (key.keycode) {
            KeyEvent.KEYCODE_ENTER -> showEnterPopup(key)
            KeyEvent.KEYCODE_DEL -> triggerLongDeletePopup(key)
        }
    }


    /**
     * Moves a space that directly follows a non-space character behind the new punctuation, so a
     * comma typed after "hello " gives "hello, ", if the cache's positions 1 and 2 hold the space
     * and the "o". The delete and both commits sit in one batch edit so the editor applies them as
     * a single change.
     */
    override fun commitDoubleSymbol(symbol: CharSequence){
        if (addSpaceEnabled && punctuationSymbols.contains(symbol)) {
            val text  = ExtractedTextCache.currentCache()?.textAt(1)
            val previous  = ExtractedTextCache.currentCache()?.textAt(2)
            if (!TextUtils.isEmpty(text) && " " == text && !TextUtils.isEmpty(previous) && !Character.isWhitespace(previous!![0])) {
                inputConnection?.beginBatchEdit()
                inputConnection?.deleteSurroundingText(1, 0)
                ImeController.instance.commitDoubleSymbol(symbol)
                ImeController.instance.commitText(" ",false)
                inputConnection?.endBatchEdit()
                return
            }
        }

        // Used when the feature is off, the symbol is not in the list, or the text before it
        // doesn't match.
        ImeController.instance.commitDoubleSymbol(symbol)
    }

    /**
     * Returns true at once; the text is committed only later in the callback, after which the
     * engine is reset and the candidate bar observers are refreshed.
     */
    override fun onCandidateCommit(index: Int, wordInfo: WordInfo): Boolean {
        CoreEngine.instance.requestAsync(
            EngineRequest.COMMIT_CANDIDATE, CommitCandidateRequest(
                engineType = EngineType.DEFAULT,
                cursor = 0,
                word = wordInfo
            ),
            object : ResultCallback {
                override fun onResult(result: EngineResult) {
                    //符号键盘在这里commitText
                    commitText(wordInfo.word)
                    CoreEngine.instance.execute(EngineCommand.RESET, true)
                    CoreEngine.instance.notifyCandidateBarObserver()
                }

            }
        )
        return true
    }

    override fun getPresentTypeContentDesc(): String {
        return context.getString(com.vivo.ai.ime.ui.R.string.desc_kb_now, CommonCoreDelegate.getKeyboardSwitchDesc(34, context))
    }

    override fun isCandidateFunctionEnabled(): BooleanArray {
        return booleanArrayOf(false, true, false, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        addSpaceEnabled = false
    }

    /**
     * Clears the top bar each time the panel is shown.
     */
    override fun onShow(firstShow: Boolean, bundle: Bundle) {
        super.onShow(firstShow, bundle)
        bundle.getInt("pre_keyboard_type")
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR, ClearRequest(
                barAreas = listOf(BarArea.TOP_BAR)
            ), null
        )
    }


    override fun onStartInput() {
        super.onStartInput()
        // Re-read at each input start, so a changed setting applies from the next input session.
        addSpaceEnabled = ImeSettings.instance.getBooleanValue("enInputAddSpace")
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR, ClearRequest(
                barAreas = listOf(BarArea.TOP_BAR)
            ), null
        )
    }

    /**
     * Always returns true. A phrase from the candidate bar with client-intercept source and
     * display type 2 skips the engine update; any other case asks the engine to clear composing
     * for the NUM engine.
     */
    override fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int, extractedText: ExtractedText?, selectionChanged: Boolean, extractedTextCache: ExtractedTextCache): Boolean {
        if (super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, extractedText, selectionChanged, extractedTextCache)) {
            LogUtil2.logInfo("KeyboardPresent", "onUpdateSelection super return")
            return true
        }
        val candidateBar = TopBarWidget.instance.candidateBar
        val wordInfo = candidateBar?.lastCommitPhrase
        if(wordInfo != null && wordInfo.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal && wordInfo.displayType == 2) {
            return true;
        }

            CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE,ClearRequest(engineType = EngineType.NUM, clearComposing = true), null)
            LogUtil2.logInfo("KeyboardPresent", "onUpdateSelection CLIENT_UPDATE")

            return true

    }
    override fun buildDefaultSizes(
        imeConfig:ImeConfig,
        sizeConfig: SizeConfig
    ):SizeConfig  {
        sizeConfig.normal =R.xml.symbol_en_26_normal
        sizeConfig.floating = R.xml.symbol_en_26_float
        sizeConfig.land  = R.xml.symbol_en_26_land
        sizeConfig.landSplit  = R.xml.symbol_en_26_land_split
        // Fold and fold-split layouts switch to the "new" variants when compat mode is needed for
        // this config; the other sizes are fixed.
        sizeConfig.fold = if (CommonCoreDelegate.needsCompatMode(imeConfig)) {
            R.xml.symbol_en_26_new_fold
        } else {
            R.xml.symbol_en_26_fold
        }
        sizeConfig.foldSplit = if (CommonCoreDelegate.needsCompatMode(imeConfig)) {
            R.xml.symbol_en_26_new_fold_split
        } else {
            R.xml.symbol_en_26_fold_split
        }

        return sizeConfig
    }
}
