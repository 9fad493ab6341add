/*
 * Candidate plugin that reports the name CloudCandidateWordInterceptor and priority 2, with empty
 * init and setup, and always reports itself disabled.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import app.engine.state.CandidateWords

class CloudCandidateWordInterceptor: CandidatePlugin {
    override fun getName(): String {
        return "CloudCandidateWordInterceptor"
    }

    override fun getPriority(): Int {
        return 2
    }

    override fun init(context: Context) {
    }

    /**
     * Leaves candidateWords untouched, whatever the context.
     */
    override fun setup(context: Context, candidateWords: CandidateWords) {

    }

    override fun isEnabled(context: Context): Boolean {
        return false
    }

}
