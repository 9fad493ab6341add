package ime.base.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import executor.TaskExecutor
import helper.PhraseRepository

/**
 * The delete bar of the phrase list in edit mode: the selected phrases are deleted off the main
 * thread, edit mode ends and the list is loaded again.
 */
class DeleteClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phrases = activity.phrases ?: return
        val selected = activity.listAdapter.getSelectedData(phrases)
        if (selected.isEmpty()) {
            return
        }
        activity.exitEditMode()
        TaskExecutor.execute {
            PhraseRepository.deletePhrases(selected)
            ResumeTask.load(activity)
        }
    }
}
