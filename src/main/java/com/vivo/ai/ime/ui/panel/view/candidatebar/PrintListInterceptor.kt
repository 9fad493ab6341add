/*
 * A candidate plugin that is always enabled at priority 0 and does nothing in init. setup pushes
 * the words to the top bar only when they came from the cloud.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import com.vivo.ai.ime.ui.panel.TopBarWidget
import app.util2.LogUtil2
import app.engine.state.CandidateWords

class PrintListInterceptor : CandidatePlugin {
    override fun init(context: Context) {

    }

    override fun isEnabled(context: Context): Boolean {
        return true
    }

    override fun getPriority(): Int {
        return 0
    }

    override fun getName(): String {
        return "PrintListInterceptor"
    }

    override fun setup(
        context: Context,
        words: CandidateWords
    ) {
        val list = words.words
        val size = list.size
        val records = LogUtil2.records
        if (words.fromCloud) {
            run {
                // The second argument is the negation of the words' enabled flag.
                TopBarWidget.showCandidates(words.words, !words.enabled, true, false, false)
            }
        }

    }


}
