package ime.base.lib.common.setting.quickphrase

import android.view.View
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.adapter.QuickPhrasesRecyclerAdapter

/** A tap on a phrase row: the adapter's listener gets the phrase and its position. */
class PhraseClickListener(
    private val adapter: QuickPhrasesRecyclerAdapter,
    private val phrase: Phrase,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(phrase, position)
    }
}
