package ime.common.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesRecyclerAdapter

/** A long press on a phrase row: the adapter's long-click listener gets the row's adapter [position]. */
class PhraseItemLongClickListener(
    private val adapter: MyPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.onItemLongClickListener?.onItemLongClick(position)
        return true
    }
}
