package ime.base.lib.common.setting.quickphrase

import android.view.View
import com.vivo.ai.ime.setting.adapter.QuickPhrasesRecyclerAdapter

/** A tap on a phrase row's edit button: the adapter's listener edits the phrase at the position. */
class PhraseEditClickListener(
    private val adapter: QuickPhrasesRecyclerAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onEditClick(adapter.quickPhrase?.getOrNull(position), position)
    }
}
