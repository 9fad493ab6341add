package d.o.a.a.y0.j0

import com.vivo.ai.ime.setting.clipboard.ClipboardView
import ime.shared.core.common.feature.clipboard.ClipboardModel

/** A change of the selection: the manage-mode title shows the new count and "select all" state. */
class DataChangeListener(private val clipboardView: ClipboardView) : ClipboardModel.SelectionListener {
    override fun onSelectionChanged() {
        if (ClipboardModel.isEditMode) {
            clipboardView.updateManageTitle()
        }
    }
}
