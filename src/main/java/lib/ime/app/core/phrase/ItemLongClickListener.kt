package lib.ime.app.core.phrase

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener

/** A long press on a phrase row: handed to the adapter's item listener; the press is consumed. */
class ItemLongClickListener(private val adapter: MyPhrasesEditAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (adapter.itemclicklistener as? SimpleOnItemClickListener)?.onItemLongClick()
        return true
    }
}
