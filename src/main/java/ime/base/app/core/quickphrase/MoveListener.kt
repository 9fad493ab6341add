package ime.base.app.core.quickphrase

import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/** A row of the phrase list dragged to another place: the new order is saved when edit mode ends. */
class MoveListener(private val activity: EditPhrasesRecycleViewActivity) : MyPhrasesEditAdapter.OnMoveListener {
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition != toPosition) {
            activity.pendingSave = true
        }
    }
}
