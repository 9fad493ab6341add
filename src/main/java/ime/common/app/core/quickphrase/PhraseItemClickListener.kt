package ime.common.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesRecyclerAdapter

/** A click on a phrase row: the adapter's item listener gets the row's adapter [position]. */
class PhraseItemClickListener(
    private val adapter: MyPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(position)
    }
}
