package listener

import android.view.View
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.QuickPhrasesRecyclerAdapter

/**
 * A long press on a quick phrase row: hands the row's phrase to the adapter's item listener and
 * consumes the press.
 */
class PhraseLongClickListener(
    private val adapter: QuickPhrasesRecyclerAdapter,
    private val data: Phrase?,
    private val position: Int,
    private val holder: QuickPhrasesRecyclerAdapter.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.onItemClickListener?.onItemLongClick(data)
        return true
    }
}
