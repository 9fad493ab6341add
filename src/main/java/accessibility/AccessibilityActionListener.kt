package accessibility

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.recyclerview.widget.RecyclerView

/**
 * Accessibility actions shared by several views; [type] picks the action and [target] is the
 * object it acts on. Type 17: the click action of a phrase row performs the row's own click.
 */
class AccessibilityActionListener(
    private val type: Int,
    private val target: Any
) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return when (type) {
            17 -> (target as RecyclerView.ViewHolder).itemView.performClick()
            else -> false
        }
    }
}
