package app.ime.core.module.setting.symbol

import android.view.View
import app.ime.core.module.service.api.ui.view.hide
import app.ime.core.module.service.api.ui.view.show
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolAdapter

/**
 * A symbol row's field: while it has the focus its text goes into the row (through the watcher)
 * and the clear icon shows for a non-empty text; without the focus the watcher is off and the
 * icon hidden.
 */
class FocusChangeListener(
    private val holder: CustomSymbolAdapter.CustomSymbolHolder,
    private val watcher: CustomSymbolAdapter.CustomSymbolHolder.SymbolTextWatcher,
    private val adapter: CustomSymbolAdapter,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            holder.symbolEdit.addTextChangedListener(watcher)
            if (holder.symbolEdit.text.isNotEmpty()) holder.clearIcon.show() else holder.clearIcon.hide()
        } else {
            holder.symbolEdit.removeTextChangedListener(watcher)
            holder.clearIcon.hide()
            adapter.dataSet.getOrNull(holder.bindingAdapterPosition)?.enabled = false
        }
    }
}
