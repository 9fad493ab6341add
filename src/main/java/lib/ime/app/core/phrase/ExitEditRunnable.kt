package lib.ime.app.core.phrase

import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/**
 * Posted when the phrase list leaves edit mode, once the rows' animation back has played: the list
 * is in normal mode and its rows are bound again in that state.
 */
class ExitEditRunnable(private val adapter: MyPhrasesEditAdapter) : Runnable {
    override fun run() {
        adapter.editMode = MyPhrasesEditAdapter.EditMode.Normal
        adapter.animType = MyPhrasesEditAdapter.AnimType.Finish
        adapter.notifyDataSetChanged()
    }
}
