package com.vivo.ai.ime.quickphrase

/** A row of the my-phrases list dragged to another place: the new order is to be saved when edit mode ends. */
class MoveListener(private val activity: MyPhrasesActivity) : MyPhrasesEditAdapter.OnMoveListener {
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition != toPosition) {
            activity.dataChanged = true
        }
    }
}
