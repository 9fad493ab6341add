package wc

import com.torviria.widget.vlinearmenu.VLinearMenuView
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import executor.TaskExecutor
import helper.PhraseRepository
import menu.LinearMenuItem

/**
 * The delete item of the my-phrases page's bottom menu: the selected phrases are deleted off the
 * main thread, edit mode ends and the list is loaded again.
 */
class MenuItemListener(private val activity: MyPhrasesActivity) : VLinearMenuView.d {
    override fun a(item: LinearMenuItem) {
        val adapter = activity.adapter ?: return
        val phrases = activity.phrases ?: return
        val selected = adapter.getSelectedData(phrases.toMutableList())
        if (selected.isEmpty()) {
            return
        }
        activity.selectedPhrases.clear()
        activity.cancelEditMode()
        TaskExecutor.execute {
            PhraseRepository.deletePhrases(selected)
            ActivityTask.load(activity, false)
        }
    }
}
