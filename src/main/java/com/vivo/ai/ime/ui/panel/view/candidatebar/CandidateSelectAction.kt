/*
 * Adapts a five-argument selection callback to MemoryCandidateInterceptor.insertCandidate,
 * appending the isRecommendWord flag fixed at construction.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateSelectAction(
    private val handler: MemoryCandidateInterceptor,
    private val isRecommendWord: Boolean
) : Function5<@ParameterName(name = "type") Int, @ParameterName(name = "index") Int, @ParameterName(
    name = "content"
) String, @ParameterName(name = "candidateList") List<WordInfo>, @ParameterName(name = "wordInfo") WordInfo?, Unit> {
    override fun invoke(
        type: Int,
        index: Int,
        content: String,
        candidateList: List<WordInfo>,
        wordInfo: WordInfo?
    ) {
        // The cast does not copy, so insertCandidate receives the caller's list object itself.
        handler.insertCandidate(type, index, content, candidateList as MutableList<WordInfo>, wordInfo, isRecommendWord)
    }
}
