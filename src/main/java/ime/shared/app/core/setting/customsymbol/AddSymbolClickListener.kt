/*
 * Adds an empty, editable symbol row just above the adapter's last row and scrolls to it.
 */
package ime.shared.app.core.setting.customsymbol

import android.widget.TextView
import android.view.View
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.setting.customsymbol.SymbolBean

/** The add button: a new empty symbol row, being edited, before the list's foot. */
class AddSymbolClickListener(
    private val activity: CustomSymbolActivity,
    private val button: TextView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = activity.symbolAdapter
        // The new row is the only one left in edit mode.
        adapter.dataSet.forEach { it.enabled = false }
        // For example, a size of 5 inserts at 4, and an empty list inserts at 0.
        val position = maxOf(adapter.dataSet.size - 1, 0)
        adapter.dataSet.add(position, SymbolBean().apply { enabled = true })
        adapter.notifyItemInserted(position)
        adapter.recyclerView.scrollToPosition(position)
    }
}
