/*
 * Only the done action is handled: the row's item in the adapter data loses its enabled flag and
 * the field drops focus, and true is returned so the action counts as consumed.
 */
package app.ime.core.module.setting.symbol

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolAdapter

/** The keyboard's done key on a symbol row ends its editing. */
class EditorActionListener(
    private val adapter: CustomSymbolAdapter,
    private val holder: CustomSymbolAdapter.CustomSymbolHolder,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        // getOrNull skips the flag when the holder's position, such as RecyclerView's -1 for an
        // unbound row, lies outside the data, but the focus still clears.
        adapter.dataSet.getOrNull(holder.bindingAdapterPosition)?.enabled = false
        holder.symbolEdit.clearFocus()
        return true
    }
}
