/*
 * Receives the engine's candidate-bar result and fills in its last input and query code with two
 * synchronous engine queries. It then hands the words to the top bar for display.
 */
package com.vivo.ai.ime.ui.panel

import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import engine.result.CandidateBarObserver
import engine.result.CoreEngine
import engine.result.EngineRequest
import app.engine.state.CandidateWords
import util.LogUtil

class CoreCandidateCallback(private val widget: TopBarWidget) : CandidateBarObserver {

    override fun onCandidateBar(candidateWords: CandidateWords) {
        ImeUsageReporter.getInstance().onCoreWordsEnd()
        val coreEngine = CoreEngine.instance
        val composingInfo = coreEngine.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
        val alignInfo = composingInfo?.alignInfo ?: ""
        // Apostrophes are stripped from the align info, so "ni'hao" becomes "nihao"; a missing
        // composing info gives an empty string.
        candidateWords.lastInput = alignInfo.replace("\'", "")
        candidateWords.query = coreEngine.requestSync(EngineRequest.QUERY_CODE,null).queryCode ?: ""
        LogUtil.logInfo(
            "TopBarWidget",
            "core candidateBar data size = ${candidateWords.words.size} alignInfo:${candidateWords.lastInput} queryCode:${candidateWords.query} isQueryMore:${candidateWords.fromHistory}"
        )
        // A word list that is not enabled turns on the full view; the first candidate is
        // highlighted and the bar is not scrolled to its end.
        widget.showCandidates(
            candidateWords.words,
            !candidateWords.enabled,
            true,
            false,
            candidateWords.fromHistory
        )
    }
}
