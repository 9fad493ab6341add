package input.core.app.module.emoji.face.listener

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** An accessibility action on the face keyboard's delete button: it presses the button itself. */
class DeleteAccessibilityAction(private val container: FaceKeyboardContainer) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        container.isAttachedToWindow && view.performClick()
}
