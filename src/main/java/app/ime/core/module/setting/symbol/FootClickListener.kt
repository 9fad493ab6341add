package app.ime.core.module.setting.symbol

import android.view.View
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolAdapter
import ime.shared.app.core.widget.dialog.ResetSymbolsDialog

/**
 * The list's foot, "restore the defaults": asks before putting the default symbols back; it does
 * nothing while the list already is the default one.
 */
class FootClickListener(private val adapter: CustomSymbolAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = adapter.recyclerView.context as? CustomSymbolActivity ?: return
        if (adapter.isDefaultList()) {
            return
        }
        ResetSymbolsDialog.showDialog(activity, activity.ResetSymbolsCallback(activity))
    }
}
