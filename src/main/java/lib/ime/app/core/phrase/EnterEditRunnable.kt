package lib.ime.app.core.phrase

import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/**
 * Posted when the phrase list enters edit mode, once the rows' edit animation has played: later
 * binds show the edit state without animating.
 */
class EnterEditRunnable(private val adapter: MyPhrasesEditAdapter) : Runnable {
    override fun run() {
        adapter.animType = MyPhrasesEditAdapter.AnimType.Finish
    }
}
