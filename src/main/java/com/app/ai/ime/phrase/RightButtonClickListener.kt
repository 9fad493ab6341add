package com.app.ai.ime.phrase

import android.view.View
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity
import executor.TaskExecutor
import helper.PhraseRepository

/**
 * The complete button of the phrase list page: the removed phrases are deleted and the others
 * stored in the shown order (the first row gets the latest time, as the list is newest first);
 * then the page closes.
 */
class RightButtonClickListener(private val activity: EditPhrasesListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val kept = activity.displayedPhrases.filterNotNull()
        val removed = activity.backupPhrases.filterNotNull().filter { it !in kept }
        val now = System.currentTimeMillis()
        kept.forEachIndexed { index, phrase -> phrase.time = now + (kept.size - index) * 2L }
        TaskExecutor.execute {
            if (removed.isNotEmpty()) {
                PhraseRepository.deletePhrases(removed)
            }
            if (kept.isNotEmpty()) {
                PhraseRepository.savePhrases(kept, true)
            }
        }
        activity.finish()
    }
}
