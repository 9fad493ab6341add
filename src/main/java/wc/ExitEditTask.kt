package wc

import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/**
 * Posted after the my-phrases page left edit mode (kind 0): once the rows' animation back is over,
 * they are bound again in the normal state (unless edit mode was entered again meanwhile).
 */
class ExitEditTask(private val activity: MyPhrasesActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && !activity.editMode) {
            activity.adapter?.notifyDataSetChanged()
        }
    }
}
