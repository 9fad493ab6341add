package ime.base.lib.common.setting.quickphrase

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.recyclerview.widget.RecyclerView

/** The screen reader's "input" action on a phrase row: the same as tapping the row. */
class ClickInputCommand(private val holder: RecyclerView.ViewHolder) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        holder.itemView.performClick()
}
