/*
 * A Japanese-layout symbol keyboard panel that acts on each finished key in one of three ways: it
 * commits the key's commit text as full-width punctuation, forwards a space, enter or delete key
 * event, or switches panels through PresentManager. onKeyPress runs while a key is held and opens
 * popups: a letter strip for two keycodes, a long-delete popup or an enter popup. Choosing a
 * candidate commits its word, resets the engine and refreshes the candidate bar. onShow and
 * onFinishInput both ask the engine, without waiting, to clear the top bar and the input.
 */
package symbol.panel

import android.os.Bundle
import android.view.KeyEvent
import android.text.TextUtils
import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.vcodeless.PluginAgent
import dimen.DimenUtils
import engine.result.BarArea
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import ime.config.ImeConfig
import ime.present.FinishType
import ime.present.PresentManager
import java.util.Locale
import request.ClearRequest
import keyboard.SoftKey
import text.toFullWidthPunctuation

class SymbolPyJapanPanel :
    KeyboardPresent() {

    override fun getDefaultPresentKeyboard(): Int {
        return R.xml.symbol_py_26_normal_japan
    }




    /**
     * The listed keycodes count as letter-or-digit keys and all others defer to the base class;
     * cacheDeleteState uses this answer to decide whether to show a long-press popup.
     */
    override fun isLetterOrDigitKey(softKey: SoftKey): Boolean {
        return when (softKey.keycode) {
            -17, -16, -22, 17, 18, 56, 69, 77 -> true
            -45,-44,-43,-42,-41,-40,-39,-38,-37,-36,-35,-34,-33,-32,-31,-30-> true

            -62-> true
            -61-> true
            -60-> true
            -59-> true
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

        // A cancelled finish returns after the base handling, so nothing is committed and the
        // panel is not switched.
        if (finishType == FinishType.BY_CENCEL) {
            return
        }
        // Branches that commit and then call back() leave this panel after one symbol; the else
        // branch commits but stays here and clears the input instead.
        when (softKey.keycode) {
            -17, -16 -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
            }
            -22 -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
            }

            -12 -> PresentManager.instance.showByClear(11)
            -13 -> PresentManager.instance.showByPush(8)
            -26 -> PresentManager.instance.showByPush(9)
            -38 -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                PresentManager.instance.back()
            }
            -60  -> PresentManager.instance.showChKeyboard()
            KeyEvent.KEYCODE_SPACE -> {
                // Space is always sent with false, while enter and delete below pass the key's
                // isUpperCaseCommit.
                sendKeyEvent(softKey.keycode, false)
                clearInput(true)
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL ->   {
                sendKeyEvent(softKey.keycode, softKey.isUpperCaseCommit)
                clearInput(true)
            }
            -50 -> {
                PresentManager.instance.showByPush(10, 2)
                PluginAgent.aop(null, "10190", null, this, arrayOf<Any>())
            }
            -11 ->{
                PresentManager.instance.back()
            }
            else -> {
                commitDoubleSymbol(softKey.commitText.toFullWidthPunctuation())
                clearInput(true)
            }
        }
    }

    override fun onKeyPress(key: SoftKey) {
        super.onKeyPress(key)
        when (key.keycode) {
            -59,-61 -> {
                // 生成字母选择条
                val list = ArrayList<String>()
                // Primary label characters are uppercased with the default locale and secondary
                // ones are kept as they are, so primary "ab" and secondary "c" give ["A", "B",
                // "c"]; if both labels are empty, an empty list is passed to showCandidatePopup.
                if (!TextUtils.isEmpty(key.primaryLabel)) {
                    key.primaryLabel.toCharArray().forEach {
                        list.add(it.toString().uppercase(Locale.getDefault()))
                    }
                }
                if (!TextUtils.isEmpty(key.secondaryLabel)) {
                    key.secondaryLabel.toCharArray().forEach {
                        list.add(it.toString())
                    }
                }
                showCandidatePopup(key, list)
            }
            KeyEvent.KEYCODE_DEL -> {
                triggerLongDeletePopup(key)
            }
            KeyEvent.KEYCODE_ENTER -> {
                showEnterPopup(key)
            }
        }
    }

    override fun onCandidateCommit(index: Int, info: WordInfo?): Boolean {
        // info is force-unwrapped, so a null candidate throws; otherwise the word is committed
        // before the engine reset, and the method always reports the commit as handled.
        commitText(info!!.word)
        CoreEngine.instance.execute(EngineCommand.RESET, true)
        CoreEngine.instance.notifyCandidateBarObserver()
        return true
    }

    override fun getPresentType(): Int {
        return 51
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
        // All four candidate functions are disabled here, whereas SymbolPyPanel enables the second
        // and fourth.
        return booleanArrayOf(false, false, false, false)
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Only the top bar is named in the clear request; the same request is sent from onShow.
        CoreEngine.instance.requestAsync(
            EngineRequest.CLEAR,
            ClearRequest(
                barAreas = listOf(BarArea.TOP_BAR),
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
                barAreas = listOf(BarArea.TOP_BAR),
                clearInput = true
            ),
            null
        )
    }

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        // The sizes object is changed in place and returned; the fold and fold-split layouts
        // switch to the alternative resources when needsCompatMode(config) is true.
        sizes.apply {
            normal = R.xml.symbol_py_26_normal_japan
            floatLayout = R.xml.symbol_py_26_float_japan
            land = R.xml.symbol_py_26_land_japan
            landSplit = R.xml.symbol_py_26_land_split_japan
            fold =
                if (CommonCoreDelegate.needsCompatMode(config)) R.xml.symbol_py_26_new_fold_japan else R.xml.symbol_py_26_fold_japan
            foldSplit =
                if (CommonCoreDelegate.needsCompatMode(config)) R.xml.symbol_py_26_new_fold_split_japan else R.xml.symbol_py_26_fold_split_japan
        }
        return sizes
    }
}
