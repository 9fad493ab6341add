package input.core.app.module.emoji.face.listener

import android.view.HapticFeedbackConstants
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** A press on the face keyboard search button: the key's haptic feedback. */
class SearchTouchListener(private val container: FaceKeyboardContainer) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        container.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
