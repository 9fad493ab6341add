/*
 * Passes a five-argument candidate selection straight to the interceptor's addInterceptedWord,
 * casting the list to MutableList and adding false as the final argument.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateSelectForwarder(private val interceptor: CommonPhraseCandidateInterceptor)
    : (Int, Int, String, List<WordInfo>, WordInfo?) -> Unit {

    override fun invoke(
        interceptorType: Int,
        displayType: Int,
        content: String,
        candidateList: List<WordInfo>,
        type: WordInfo?
    ) {
        interceptor.addInterceptedWord(interceptorType, displayType, content, candidateList as MutableList<WordInfo>, type, false)
    }
}
