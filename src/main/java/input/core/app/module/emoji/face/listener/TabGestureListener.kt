package input.core.app.module.emoji.face.listener

import android.view.HapticFeedbackConstants
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** A press on a face keyboard top tab: the key's haptic feedback. */
class TabGestureListener(private val container: FaceKeyboardContainer) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        container.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
