package com.app.ai.ime.phrase

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity
import helper.PhraseRepository
import java.lang.ref.WeakReference

/**
 * Loads the user's phrases for the phrase list page (off the main thread); on the main thread the
 * page keeps them, a copy to compare with on completion, and the rows shown.
 */
class PhraseLoadTask(private val activity: EditPhrasesListActivity) : Runnable {
    override fun run() {
        PhraseRepository.contextRef ?: run { PhraseRepository.contextRef = WeakReference(activity.applicationContext) }
        val phrases: List<Phrase?> = PhraseRepository.queryMyPhrases() ?: ArrayList()
        activity.runOnUiThread {
            activity.phraseItems = phrases
            activity.backupPhrases = phrases.toMutableList()
            activity.displayedPhrases.clear()
            activity.displayedPhrases.addAll(phrases)
            val adapter = PhraseAdapter(activity, activity.displayedPhrases)
            activity.adapter = adapter
            activity.dragSortListView.adapter = adapter
        }
    }
}
