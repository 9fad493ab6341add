package ime.shared.core.common.feature.clipboard

import android.view.View
import com.vivo.ai.ime.clipboard.ClipboardItem
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter

/**
 * A long press on a clipboard row: hands the row's item and its position to the adapter's
 * listener, and takes the press.
 */
class ItemLongClickListener(
    private val listener: ClipboardAdapter.ItemListener?,
    private val item: ClipboardItem,
    private val holder: ClipboardAdapter.ViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        listener?.onItemLongClick(item, holder.adapterPosition)
        return true
    }
}
