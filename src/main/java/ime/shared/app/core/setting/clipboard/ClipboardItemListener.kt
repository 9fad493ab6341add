package ime.shared.app.core.setting.clipboard

import com.vivo.ai.ime.clipboard.ClipboardDeleteDialog
import com.vivo.ai.ime.clipboard.ClipboardItem
import com.vivo.ai.ime.clipboard.DeleteConfirmCallback
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter
import com.vivo.ai.ime.setting.clipboard.ClipboardRecyclerView
import ime.present.ImeController

/**
 * A clipboard row outside manage mode: a tap types its text into the editor, a long press offers
 * to delete it.
 */
class ClipboardItemListener(private val recyclerView: ClipboardRecyclerView) : ClipboardAdapter.ItemListener {
    override fun onItemClick(item: ClipboardItem, position: Int) {
        ImeController.instance.commitText(item.content ?: "", true)
    }

    override fun onItemLongClick(item: ClipboardItem, position: Int) {
        ClipboardDeleteDialog.helper.showDialog(recyclerView.context, 1, DeleteConfirmCallback(item), 1)
    }
}
