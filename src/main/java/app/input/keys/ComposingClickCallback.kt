/*
 * Handles an engine result for a clicked soft key. When the composing controller's settings are
 * enabled and the result carries commit text, that text is committed; otherwise the key itself is
 * sent as a key event.
 */
package app.input.keys

import android.text.TextUtils
import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.KeyInfo
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import callback.EngineResult
import callback.ResultCallback
import keyboard.SoftKey

class ComposingClickCallback(val presenter: PinyinBasePresent, val key: SoftKey) : ResultCallback {
    override fun onResult(result: EngineResult) {
        val isShowPcKeyboard = ComposingController.instance.settings.isEnabled
        if(isShowPcKeyboard && !TextUtils.isEmpty(result.commit)){
            val composingInfo: ComposingInfo? = result.composingInfo
            if (composingInfo != null && composingInfo.isEmoji) {
                presenter.commitText(result.commit)
            } else {
                presenter.commitText(presenter.extractCommitText(result))
            }
        }else{
            // This branch covers both a disabled setting and an empty commit.
            val keyInfo: KeyInfo = key
            presenter.sendKeyEvent(keyInfo.keycode, keyInfo.isUpperCaseCommit)
        }
    }
}
