package bh

import android.view.View
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesRecyclerAdapter

/**
 * A tap on a phrase row; kind selects how target is read. Kind 3: a game quick-phrase row, whose
 * adapter's listener gets the row's position.
 */
class PhraseClickListener(private val target: Any, private val position: Int, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            3 -> (target as GameQuickPhrasesRecyclerAdapter).itemClickListener?.onItemClick(position)
        }
    }
}
