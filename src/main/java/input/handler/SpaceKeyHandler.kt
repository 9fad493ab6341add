/*
 * Handles the engine's answer to a space press. A non-empty commit string is committed and the
 * panel closed; otherwise the space key's own keycode is sent on as a key event.
 */
package input.handler

import android.text.TextUtils
import com.vivo.ai.ime.ui.panel.BasePanel
import callback.EngineResult
import callback.ResultCallback
import ime.present.CommitParams
import keyboard.SoftKey

/**
 * 空格键回调
 */
class SpaceKeyHandler(
    private val keyboard: WuBiBasePresenter,
    private val key: SoftKey
) : ResultCallback {
    override fun onResult(result: EngineResult) {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the raw key event.
        if (!TextUtils.isEmpty(result.commit)) {
            keyboard.isSpaceClicked = true
            val params = CommitParams().apply {
                setText(result.commit)
            }
            keyboard.commitText(params)
            keyboard.dismissPanel(BasePanel.Source.FROM_SPACE)
        } else {
            keyboard.sendKeyEvent(key.keycode, false)
        }
    }
}
