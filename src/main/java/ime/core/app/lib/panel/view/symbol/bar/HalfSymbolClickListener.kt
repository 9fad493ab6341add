package ime.core.app.lib.panel.view.symbol.bar

import android.view.View
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import ime.present.ImeController
import settings.SettingsRouter

/** A tap on a symbol of the handwriting symbol column commits that symbol to the editor. */
class HalfSymbolClickListener(private val adapter: BaseAdapter<String>, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val symbol = adapter.dataSet.getOrNull(position) ?: return
        ImeController.instance.getInputConnectionProxy()?.commitText(symbol.trim(), 1)
    }
}

/** A tap on the column's add entry opens the custom symbol settings. */
class HalfAddClickListener(private val adapter: BaseAdapter<String>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = adapter.context ?: return
        context.startActivity(SettingsRouter.INSTANCE.getCustomSymbolIntent(context))
    }
}

typealias FullSymbolClickListener = HalfSymbolClickListener
typealias FullAddClickListener = HalfAddClickListener
