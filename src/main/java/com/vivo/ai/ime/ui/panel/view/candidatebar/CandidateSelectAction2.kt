/*
 * Forwards a candidate selection to MemoryCandidateInterceptor.insertCandidate unchanged, fixing
 * the last argument to false.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateSelectAction2(private val interceptor: MemoryCandidateInterceptor) : (Int, Int, String, List<WordInfo>, WordInfo?) -> Unit {
override fun invoke(
        type: Int,
        index: Int,
        content: String,
        candidateList: List<WordInfo>,
        info: WordInfo?
    ) {
        // The caller must pass a list that is a MutableList at runtime, or the cast throws.
        interceptor.insertCandidate(
            type,
            index,
            content,
            candidateList as MutableList<WordInfo>,
            info,
            false
        )
    }
}
