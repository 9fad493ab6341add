package ime.core.common.lib.settings.adapter

import android.view.View
import com.vivo.ai.ime.setting.adapter.MyPhrasesRecyclerAdapter

/** A long press on a row of my phrases: the adapter's long-click listener gets the row's bind-time [position]. */
class MyPhrasesItemLongClickAction(
    private val adapter: MyPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.itemLongClickListener?.onItemLongClick(position)
        return true
    }
}
