package ime.app.base.core.setting.view.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceDialogAdapter

/**
 * A tap on a row of the split-and-choose dialog: the listener captured when the row was bound gets
 * the row's text and its position at the time of the tap.
 */
class ItemClickHandler(
    private val listener: SplitAndChoiceDialogAdapter.ItemClickListener?,
    private val item: String,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onItemClick(item, holder.layoutPosition)
    }
}
