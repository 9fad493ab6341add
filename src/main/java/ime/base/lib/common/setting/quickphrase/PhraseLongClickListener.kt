package ime.base.lib.common.setting.quickphrase

import android.view.View
import com.vivo.ai.ime.setting.adapter.QuickPhrasesRecyclerAdapter

/**
 * A long press on a phrase row: the adapter's listener gets the row's phrase, the adapter's mode
 * (0: the user's own phrases) and the position; the press is taken.
 */
class PhraseLongClickListener(
    private val adapter: QuickPhrasesRecyclerAdapter,
    private val position: Int,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        adapter.onItemClickListener?.onItemLongClick(adapter.quickPhrase?.getOrNull(position), adapter.mode, position)
        return true
    }
}
