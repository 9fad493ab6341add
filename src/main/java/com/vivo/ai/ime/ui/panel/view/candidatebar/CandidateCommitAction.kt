/*
 * Forwards a candidate commit to CommonPhraseCandidateInterceptor.addInterceptedWord, passing all
 * five arguments through unchanged and always passing false as the final flag.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateCommitAction(private val interceptor: CommonPhraseCandidateInterceptor) : (Int, Int, String, List<WordInfo>, WordInfo?) -> Unit {
override fun invoke(
        index: Int,
        sourceIndex: Int,
        content: String,
        candidateList: List<WordInfo>,
        info: WordInfo?
    ) {
        // The list must be a MutableList at runtime, or the cast throws ClassCastException.
        interceptor.addInterceptedWord(
            index,
            sourceIndex,
            content,
            candidateList as MutableList<WordInfo>,
            info,
            false
        )
    }
}
