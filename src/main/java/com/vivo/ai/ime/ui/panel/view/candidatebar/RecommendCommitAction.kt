/*
 * Forwards a commit to CommonPhraseCandidateInterceptor.addInterceptedWord and passes the
 * isRecommendWord value fixed at construction as the last flag.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class RecommendCommitAction(private val interceptor: CommonPhraseCandidateInterceptor, private val isRecommendWord: Boolean)
    : (Int, Int, String, List<WordInfo>, WordInfo?) -> Unit {
override fun invoke(
        index: Int,
        sourceIndex: Int,
        content: String,
        candidateList: List<WordInfo>,
        info: WordInfo?
    ) {
        // The list argument must be a MutableList at runtime for this cast to succeed.
        interceptor.addInterceptedWord(
            index,
            sourceIndex,
            content,
            candidateList as MutableList<WordInfo>,
            info,
            isRecommendWord
        )
    }
}
