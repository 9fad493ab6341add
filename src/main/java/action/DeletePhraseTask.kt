package action

import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import helper.PhraseRepository

/**
 * Deletes the user's phrases off the main thread: the one at position on the first page, or with
 * position -1 every checked one; then the panel shows the phrases anew and leaves manage mode.
 */
class DeletePhraseTask(
    private val position: Int,
    private val container: CommonPhraseContainer,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val adapter = container.mAdapter?.getAdapterByPosition(0) ?: return
        val phrases = if (position == -1) adapter.itemsList.toList() else listOfNotNull(adapter.sourceList.getOrNull(position))
        if (phrases.isEmpty()) return
        PhraseRepository.deletePhrases(phrases)
        container.post {
            container.queryMyPhraseList()
            container.setEditMode(isEdit = false, isSlide = false)
        }
    }
}
