package com.app.ai.ime.phrase

import com.vivo.ai.ime.quickphrase.dragsortlistview.DragSortListView
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity

/** A row of the phrase list page removed: it leaves the shown list (deleted on completion). */
class PhraseRemoveListener(private val activity: EditPhrasesListActivity) : DragSortListView.RemoveListener {
    override fun remove(which: Int) {
        val phrases = activity.displayedPhrases
        if (which !in phrases.indices) {
            return
        }
        phrases.removeAt(which)
        activity.adapter?.notifyDataSetChanged()
    }
}
