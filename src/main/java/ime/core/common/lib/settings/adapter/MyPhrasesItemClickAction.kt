package ime.core.common.lib.settings.adapter

import android.view.View
import com.vivo.ai.ime.setting.adapter.MyPhrasesRecyclerAdapter

/** A tap on a row of my phrases: the adapter's item listener gets the row's bind-time [position]. */
class MyPhrasesItemClickAction(
    private val adapter: MyPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.itemClickListener?.onItemClick(position)
    }
}
