package ime.shared.app.core.setting.clipboard

import com.vivo.ai.ime.clipboard.ClipboardDetailPanel
import com.vivo.ai.ime.clipboard.ClipboardItem
import com.vivo.ai.ime.setting.clipboard.ClipboardAdapter
import com.vivo.ai.ime.setting.clipboard.ClipboardRecyclerView
import ime.present.ImeController
import ime.present.PresentManager

/**
 * A clipboard row outside manage mode: a tap types its text into the editor, a long press shows
 * its whole text on the detail page (type 38), which reads the item when it is built.
 */
class ClipboardItemListener(private val recyclerView: ClipboardRecyclerView) : ClipboardAdapter.ItemListener {
    override fun onItemClick(item: ClipboardItem, position: Int) {
        ImeController.instance.commitText(item.content ?: "", true)
    }

    override fun onItemLongClick(item: ClipboardItem, position: Int) {
        ClipboardDetailPanel.presenter = item
        PresentManager.getInstance().showByPush(38)
    }
}
