package effect

import app.util2.ViewUtils
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * A press handler for ViewUtils' touch feedback: plays the skin's default key sound when the view
 * is pressed. [keyType] is the key type whose sound is played (0 the plain key).
 */
class DefaultSoundPressListener(private val keyType: Int) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        SkinManager.getInstance().playDefaultSound(keyType)
    }
}
