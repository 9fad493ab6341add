package app.ime.core.module.setting.symbol

import android.view.View
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolAdapter

/** The clear icon of a symbol row: empties the row's field. */
class ClearClickListener(private val holder: CustomSymbolAdapter.CustomSymbolHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.symbolEdit.setText("")
    }
}
