package ime.base.app.core.quickphrase

import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import helper.PhraseRepository
import java.lang.ref.WeakReference

/** Deletes every phrase of the user's (off the main thread), then loads the list again. */
class ClearTask(private val activity: EditPhrasesRecycleViewActivity) : Runnable {
    override fun run() {
        PhraseRepository.contextRef ?: run { PhraseRepository.contextRef = WeakReference(activity.applicationContext) }
        val phrases = PhraseRepository.queryMyPhrases()
        if (!phrases.isNullOrEmpty()) {
            PhraseRepository.deletePhrases(phrases)
        }
        ResumeTask.load(activity)
    }
}
