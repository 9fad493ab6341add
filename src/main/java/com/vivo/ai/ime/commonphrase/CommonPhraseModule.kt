package com.vivo.ai.ime.commonphrase

import com.vivo.ai.ime.db.bean.Phrase
import helper.PhraseRepository

/**
 * The user's common phrases for the phrase panels. They are read from the phrase table on a worker
 * (task 12 of app.tasks.ActionRunnable) and then handed to [onLoaded] on the main thread (task 8
 * of app.tasks.RunnableTask).
 */
class CommonPhraseModule(private val onLoaded: (List<Phrase>) -> Unit) {
    @Volatile
    var phrases: List<Phrase> = emptyList()

    companion object {
        @JvmStatic
        fun initPhrases(module: CommonPhraseModule) {
            module.phrases = PhraseRepository.queryAllPhrases()
        }

        @JvmStatic
        fun runPosted(module: CommonPhraseModule) = module.onLoaded(module.phrases)
    }
}
