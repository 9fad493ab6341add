package wc

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import com.vivo.ai.ime.quickphrase.PhrasesBean
import helper.PhraseRepository
import java.lang.ref.WeakReference

/**
 * The my-phrases page's steps, by kind: 0 (posted once the toolbar is laid out) keeps the list's
 * first row below the toolbar that is drawn over it; 1 deletes every phrase of the user's, then
 * loads the list again; 3 loads the list (on each resume). Kinds 1 and 3 run off the main thread.
 */
class ActivityTask(private val activity: MyPhrasesActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val toolbar = activity.mToolBar ?: return
                activity.recyclerView?.let {
                    it.setPadding(it.paddingLeft, toolbar.height, it.paddingRight, it.paddingBottom)
                }
            }
            1 -> {
                PhraseRepository.contextRef ?: run { PhraseRepository.contextRef = WeakReference(activity.applicationContext) }
                val phrases = PhraseRepository.queryMyPhrases()
                if (!phrases.isNullOrEmpty()) {
                    PhraseRepository.deletePhrases(phrases)
                }
                load(activity, false)
            }
            3 -> load(activity, true)
        }
    }

    companion object {
        /**
         * Reads the user's phrases and hands them to the page: the rows (title, content and time of
         * each phrase) first, then the phrases through the page's load callback.
         */
        @JvmStatic
        fun load(activity: MyPhrasesActivity, first: Boolean) {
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
                activity.adapter?.dataSet = beans
                activity.blankView?.visibility = if (beans.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
            }
            if (first) {
                MyPhrasesActivity.PhrasesLoadCallback(activity).onPhrasesLoaded(phrases)
            } else {
                MyPhrasesActivity.PhrasesRefreshCallback(activity).onPhrasesLoaded(phrases)
            }
        }
    }
}
