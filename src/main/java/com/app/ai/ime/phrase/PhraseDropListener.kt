package com.app.ai.ime.phrase

import com.vivo.ai.ime.quickphrase.dragsortlistview.DragSortListView
import com.vivo.ai.ime.quickphrase.EditPhrasesListActivity

/** A row of the phrase list page dropped at another place: the shown order changes (saved on completion). */
class PhraseDropListener(private val activity: EditPhrasesListActivity) : DragSortListView.DropListener {
    override fun drop(from: Int, to: Int) {
        val phrases = activity.displayedPhrases
        if (from !in phrases.indices || to !in phrases.indices) {
            return
        }
        phrases.add(to, phrases.removeAt(from))
        activity.adapter?.notifyDataSetChanged()
    }
}
