package wc

import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/**
 * Run after a changed order of the my-phrases list was written back (kind 0): the change is taken
 * as saved, and the list is loaded again in the stored order.
 */
class SavePhrasesTask(private val activity: MyPhrasesActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            activity.dataChanged = false
            ActivityTask.load(activity, false)
        }
    }
}
