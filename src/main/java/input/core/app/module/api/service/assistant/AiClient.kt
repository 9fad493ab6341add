package input.core.app.module.api.service.assistant

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

/**
 * The input method's accessibility client: it gives a view the description that TalkBack reads and
 * the label and command of the view's click action.
 */
class AiClient private constructor() {
    fun getClient(): Describer = Describer()

    /** A view's spoken description and click-action label ([init]), given to views by [register]. */
    class Describer {
        private var description: CharSequence = ""
        private var hint: CharSequence = ""

        /** An empty description leaves the view's own; an empty hint leaves the action unlabelled. */
        fun init(description: CharSequence, hint: CharSequence): Describer = apply {
            this.description = description
            this.hint = hint
        }

        /** The view's click action then runs command (null: the view's own click). */
        fun register(view: View, command: AccessibilityViewCommand?) {
            if (description.isNotEmpty()) {
                view.contentDescription = description
            }
            ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, hint.ifEmpty { null }, command)
        }
    }

    companion object {
        @JvmField
        val instance = AiClient()
    }
}
