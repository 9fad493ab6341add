package ime.shared.app.core.setting.customsymbol

import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener

/**
 * The symbol list's row callbacks: a row that is bound again while being edited keeps the list
 * scrolled to it.
 */
class SymbolItemClickListener(
    private val activity: CustomSymbolActivity,
    private val recyclerView: RecyclerView,
) : SimpleOnItemClickListener() {
    override fun onItemRefresh() {
        val editing = activity.symbolAdapter.dataSet.indexOfFirst { it.enabled }
        if (editing >= 0) {
            recyclerView.scrollToPosition(editing)
        }
    }
}
