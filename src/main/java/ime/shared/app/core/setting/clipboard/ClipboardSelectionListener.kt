package ime.shared.app.core.setting.clipboard

import com.vivo.ai.ime.setting.clipboard.ClipboardRecyclerView

/** A row tapped in manage mode: its item is selected, or unselected when it was. */
class ClipboardSelectionListener(private val recyclerView: ClipboardRecyclerView) : SelectionHelper.SelectionListener {
    override fun onItemSelected(position: Int) {
        recyclerView.clipboardAdapter.setItemSelected(position, null)
    }
}
