package common.input.shared.module.emoji.face.listener

import app.util2.ViewUtils
import com.vivo.ai.ime.module.api.skin.SkinManager

/** Press feedback of the error row's network button: the keyboard's default sound and vibration. */
object NetworkAction : ViewUtils.PressStartListener {
    override fun onPressStart() {
        SkinManager.get().playDefaultSoundAndVibrator()
    }
}
