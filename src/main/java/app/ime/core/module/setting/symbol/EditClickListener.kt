package app.ime.core.module.setting.symbol

import android.view.View
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolAdapter

/** A tap on a symbol row's field makes that row the one being edited. */
class EditClickListener(
    private val adapter: CustomSymbolAdapter,
    private val holder: CustomSymbolAdapter.CustomSymbolHolder,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.dataSet.forEachIndexed { index, bean -> bean.enabled = index == position }
        holder.symbolEdit.requestFocus()
    }
}
