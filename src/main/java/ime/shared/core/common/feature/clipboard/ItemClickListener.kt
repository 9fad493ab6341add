package ime.shared.core.common.feature.clipboard

import android.view.View
import com.vivo.ai.ime.clipboard.ClipboardItem
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter

/**
 * A tap on a clipboard row: hands the row's item and its position to the adapter's listener.
 */
class ItemClickListener(
    private val listener: ClipboardAdapter.ItemListener?,
    private val item: ClipboardItem,
    private val holder: ClipboardAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener?.onItemClick(item, holder.adapterPosition)
    }
}
