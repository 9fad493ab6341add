/*
 * A symbol keyboard panel that on each finished key either commits the key's text as full-width
 * punctuation, forwards space, enter or delete, or switches panels through PresentManager. Most
 * commits, and delete, are followed by KeyboardPresent.updateCandidateList so the shared candidate
 * list tracks the edited text. Holding delete or enter opens the matching popup. Showing the panel
 * and finishing input both send an asynchronous clear of the composing text and the input.
 * onUpdateSelection refreshes the candidate list when the editor content changes.
 */
package symbol.panel

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.keyboard.support.CommonCoreDelegate
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import ime.config.ImeConfig
import ime.present.FinishType
import ime.present.PresentManager
import request.ClearRequest
import keyboard.SoftKey
import text.toFullWidthPunctuation

class SymbolPyPanel :
    KeyboardPresent() {


     override fun getDefaultPresentKeyboard(): Int {
        return R.xml.symbol_py_26_normal
    }




    /**
     * The listed keycodes count as letter-or-digit keys and the rest defer to the base class;
     * cacheDeleteState uses this answer to decide whether to show the long-press popup.
     */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean {
        return when (softKey.keycode) {
            -17, -16 -> true
            -45,-44,-43,-42,-41,-40,-39,-38,-37,-36,-35,-34,-33,-32,-31,-30-> true
            -22, 18, 56, 69, 77 -> true
            else -> super.isLetterOrDigitKey(softKey)
        }
    }

    override fun cacheDeleteState(key: SoftKey?) {
        super.cacheDeleteState(key)
        // The key is force-unwrapped, so a null key throws NullPointerException after the base
        // call has already run.
        if (isLetterOrDigitKey(key!!)) {
            showLongPressPopup(key, key.label, "", true)
        }
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)

        // A cancelled finish returns after the base handling, so no text is committed and no panel
        // change or candidate refresh happens.
        if (finishType == FinishType.BY_CENCEL) {
            return
        }
        // Commit branches that call back() return to the previous panel after one symbol, and
        // updateCandidateList runs after back(); the else branch commits, refreshes and stays on
        // this panel.
        when (softKey.keycode) {
            -16, -17 ->{
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
                KeyboardPresent.updateCandidateList()
            }
            -22 ->{
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
                KeyboardPresent.updateCandidateList()
            }

            -11 ->{
                PresentManager.instance.back()
            }

            -12 -> PresentManager.instance.showByClear(11)
            -13 -> PresentManager.instance.showByPush(8)
            -26 -> PresentManager.instance.showByPush(9)
            -38, -37, 77 -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
                KeyboardPresent.updateCandidateList()
            }
            -35, -34, -33 -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
                KeyboardPresent.updateCandidateList()
            }
            -60  -> PresentManager.instance.showByClear(20)
            KeyEvent.KEYCODE_SPACE -> {
                sendKeyEvent(softKey.keycode, false)
                clearInput(true)
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL -> {
                // Enter and delete both go through sendDelKeyEvent, but only delete refreshes the
                // candidate list before the input is cleared.
                sendDelKeyEvent(softKey.keycode, softKey.isUpperCaseCommit)
                if ( softKey.keycode == KeyEvent.KEYCODE_DEL) {
                    KeyboardPresent.updateCandidateList()
                }
                clearInput(true)
            }
            -50 -> {
                PresentManager.instance.showByPush(10, 2)
                // The -50 branch pushes panel 10 with an extra argument of 2 and then reports the
                // action through PluginAgent.aop.
                PluginAgent.aop(null, "10190", null, this, arrayOf<Any>())
            }
            else -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                KeyboardPresent.updateCandidateList()
                clearInput(true)
            }
        }
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        when (key.keycode) {
            KeyEvent.KEYCODE_DEL -> {
                triggerLongDeletePopup(key)
            }
            KeyEvent.KEYCODE_ENTER ->{
                showEnterPopup(key)
            }
        }
    }

    override fun onCandidateCommit(index: Int, info: WordInfo?): Boolean {
        // info is force-unwrapped, so a null candidate throws; otherwise the word is committed,
        // the engine is reset and the candidate bar observer is notified.
        commitText(info!!.word)
        CoreEngine.instance.execute(EngineCommand.RESET, true)
        CoreEngine.instance.notifyCandidateBarObserver()
        return true
    }

    override fun getPresentType(): Int {
        return 33
    }

    override fun getPresentTypeContentDesc(): String {
        return this.context.getString(
            com.vivo.ai.ime.ui.R.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(
                this.presentType,
                this.context
            )
        )
    }

    override fun isCandidateFunctionEnabled(): BooleanArray {
        // The second and fourth candidate functions are enabled and the first and third are
        // disabled.
        return booleanArrayOf(false, true, false, true)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // This clear names composing text and input rather than a bar area; onShow sends the same
        // request.
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(
                clearComposing = true,
                clearInput = true
            ),
            null
        )
    }

    override fun onShow(isResume: Boolean, bundle: Bundle) {
        super.onShow(isResume, bundle)
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(
                clearComposing = true,
                clearInput = true
            ),
            null
        )
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        text: ExtractedText?,
        contentChanged: Boolean,
        cache: ExtractedTextCache
    ): Boolean {
        // The base class gets the first chance to handle the update; if it consumes the update,
        // its result is returned unchanged.
        val consumed = super.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            text,
            contentChanged,
            cache
        )
        if (consumed) {
            return consumed
        }
        // The list is refreshed only when the content changed, so a cursor move alone does not
        // trigger it; either way the method returns true, so every update is reported as handled.
        if (contentChanged) {
            KeyboardPresent.updateCandidateList()
        }
        return true
    }

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        // The sizes object is changed in place and returned; the fold and fold-split layouts use
        // the alternative resources when needsCompatMode(config) is true.
        sizes.apply {
            normal = R.xml.symbol_py_26_normal
            floatLayout = R.xml.symbol_py_26_float
            land = R.xml.symbol_py_26_land
            landSplit = R.xml.symbol_py_26_land_split
            fold =
                if (CommonCoreDelegate.needsCompatMode(config)) R.xml.symbol_py_26_new_fold else R.xml.symbol_py_26_fold
            foldSplit =
                if (CommonCoreDelegate.needsCompatMode(config)) R.xml.symbol_py_26_new_fold_split else R.xml.symbol_py_26_fold_split
        }
        return sizes
    }
}
