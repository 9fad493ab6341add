package ime.base.app.core.quickphrase

import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity

/** Run after a changed order was written back: the change is taken as saved and the list is loaded again. */
class SaveTask(private val activity: EditPhrasesRecycleViewActivity) : Runnable {
    override fun run() {
        activity.pendingSave = false
        ResumeTask.load(activity)
    }
}
