/*
 * Adapts a selection callback to the interceptor and passes false as the final argument. The
 * interceptor type is 1 when selectIndex is 0 and 2 otherwise; for example, selectIndex 3 gives 2.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateSelectAdapter(private val interceptor: CommonPhraseCandidateInterceptor) :
    (Int, Int, String, List<WordInfo>, WordInfo?) -> Unit {
    override fun invoke(
        clickIndex: Int,
        selectIndex: Int,
        content: String,
        candidateList: List<WordInfo>,
        actualWordInfo: WordInfo?
    ) {
        interceptor.addInterceptedWord(
            if (selectIndex == 0) 1 else 2,
            selectIndex,
            content,
            candidateList as MutableList<WordInfo>,
            actualWordInfo,
            false
        )
    }
}
