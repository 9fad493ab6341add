package ime.base.app.core.quickphrase

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import com.vivo.ai.ime.quickphrase.PhrasesBean
import helper.PhraseRepository
import java.lang.ref.WeakReference

/**
 * Loads the user's phrases for the phrase list page (off the main thread, on each resume): the
 * phrases and their rows (title, content and time) are handed to the page on the main thread.
 */
class ResumeTask(private val activity: EditPhrasesRecycleViewActivity) : Runnable {
    override fun run() {
        load(activity)
    }

    companion object {
        @JvmStatic
        fun load(activity: EditPhrasesRecycleViewActivity) {
            PhraseRepository.contextRef ?: run { PhraseRepository.contextRef = WeakReference(activity.applicationContext) }
            val phrases: MutableList<Phrase> = PhraseRepository.queryMyPhrases() ?: ArrayList()
            val beans = phrases.map {
                PhrasesBean().apply {
                    name = it.title ?: ""
                    content = it.content ?: ""
                    time = it.time ?: 0L
                }
            }.toMutableList()
            activity.handler.post {
                activity.phrases = phrases
                activity.phrasesList = beans
                activity.listAdapter.dataSet = beans
                activity.listAdapter.notifyDataSetChanged()
            }
        }
    }
}
