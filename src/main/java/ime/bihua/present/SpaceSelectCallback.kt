package ime.bihua.present

import android.text.TextUtils
import callback.EngineResult
import callback.ResultCallback
import com.vivo.ai.ime.ui.panel.BasePanel
import ime.present.CommitParams
import keyboard.SoftKey

/**
 * 空格选联想词回调 of the stroke keyboard: with nothing composed, space commits the association
 * word that the engine chose; when it gave none, the space key itself is sent.
 */
class SpaceSelectCallback(private val base: BihuaBasePresent, private val softKey: SoftKey) : ResultCallback {
    override fun onResult(result: EngineResult) {
        if (!TextUtils.isEmpty(result.commit)) {
            // Set before committing, so the selection update that follows starts no association.
            base.mIsFromSpace = true
            val params = CommitParams().apply {
                setText(result.commit)
                setLanguage(CommitParams.CommitLanguage.BIHUA)
            }
            base.commitText(params)
            base.updatePanelSource(BasePanel.Source.FROM_SPACE)
        } else {
            base.sendKeyEvent(softKey.keycode, false)
        }
    }
}
