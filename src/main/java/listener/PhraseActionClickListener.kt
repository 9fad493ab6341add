package listener

import android.view.View
import com.vivo.ai.ime.quickphrase.QuickPhrasesRecyclerAdapter

/**
 * The edit button of a quick phrase row: hands the phrase at [position] to the adapter's popup
 * item listener. A position outside the list does nothing.
 */
class PhraseActionClickListener(
    private val adapter: QuickPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phrase = adapter.phrases?.getOrNull(position) ?: return
        adapter.mOnListPopItemClickListener?.onPopItemClick(phrase)
    }
}
