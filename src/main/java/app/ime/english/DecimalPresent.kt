package app.ime.english

import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import app.keyboard.support.CommonCoreDelegate
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.kb.simple.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.KeyboardPresent.SizeConfig
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import ime.config.ImeConfig
import ime.present.FinishType
import ime.present.PresentManager
import keyboard.SoftKey
import request.ClearRequest

/**
 * A [KeyboardPresent] for number and date fields: digits and the decimal point, on the number
 * engine like the number and phone keyboards.
 */
class DecimalPresent : KeyboardPresent() {

    /**
     * Set by every key (and when the present is made); while it holds, the next selection change
     * asks the number engine to clean its content. Space and enter end it.
     */
    @JvmField
    var commitPending: Boolean = false

    override fun getPresentType(): Int = 35

    override fun getPresentTypeContentDesc(): String = context.getString(UiR.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(35, context))

    override fun getDefaultPresentKeyboard(): Int = R.xml.decimal_normal

    override fun buildDefaultSizes(config: ImeConfig, sizes: SizeConfig): SizeConfig {
        sizes.normal = R.xml.decimal_normal
        return sizes
    }

    override fun onSoftKeyFinish(softKey: SoftKey, finishType: FinishType) {
        super.onSoftKeyFinish(softKey, finishType)
        commitPending = true
        if (handleFunctionKey(softKey, finishType) || finishType === FinishType.BY_CENCEL) {
            return
        }
        val keycode = softKey.keycode
        if (KeyEvent.KEYCODE_0 <= keycode && keycode <= KeyEvent.KEYCODE_9) {
            // digit key codes shifted by 41 give the characters '0'..'9'
            commitText("" + (keycode + 41).toChar())
        } else if (keycode == -11) {
            PresentManager.getInstance().back()
        } else {
            if (keycode == KeyEvent.KEYCODE_DEL) {
                sendDelKeyEvent(keycode, false)
            } else {
                sendKeyEvent(keycode, false)
            }
            if (keycode == KeyEvent.KEYCODE_SPACE || keycode == KeyEvent.KEYCODE_ENTER) {
                commitPending = false
                topBar?.reset()
            }
        }
    }

    override fun onStartInput() {
        super.onStartInput()
        val coreConfig = CoreConfig()
        // The number core, as the number and phone keyboards load it.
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
        if (super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, extractedText, hasComposing, cache)) {
            return true
        }
        if (commitPending) {
            CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE,
                ClearRequest(engineType = EngineType.NUM, clearInput = true), null)
        }
        return true
    }
}
