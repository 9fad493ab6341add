/*
 * Forwards candidate-bar events to PluginAgent.aop, each with an event name, an optional tag and
 * an argument array built from the call's parameters. None of the methods returns a value or keeps
 * state. The record methods only delegate to the track methods.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.vcodeless.PluginAgent

object CandidateTracker {
    @JvmStatic
    fun trackClickCandidate(candidateList: ArrayList<WordInfo>, index: Int, position: Int) {
        PluginAgent.aop("CandidateBar", "clickCandidate", null, null,
            arrayOf<Any?>(index, candidateList, position))
    }

    /**
     * Unlike the click report, this and the later reports pass this object as the fourth argument.
     */
    fun trackPositionEvent(candidateInputId: Int, position: Int) {
        PluginAgent.aop(null, "10334", null, this,
            arrayOf<Any?>(candidateInputId, position))
    }

    fun trackIndexEvent(candidateInputId: Int) {
        PluginAgent.aop(null, "10342", null, this,
            arrayOf<Any?>(candidateInputId))
    }

    fun trackVMemoryResult(result: String) {
        PluginAgent.aop("CandidateInterceptorVMemory", "10287", null, this,
            arrayOf<Any?>(result))
    }

    fun trackCommonPhraseResult(result: String) {
        PluginAgent.aop("CandidateInterceptorCommonPhrase", "10287", null, this,
            arrayOf<Any?>(result))
    }

    /** The phrase interceptor's names for the same reports: a match, and the key or source matched. */
    fun recordMatch(candidateInputId: Int, position: Int) = trackPositionEvent(candidateInputId, position)

    /**
     * Source and key go out as the same event with the same tag as trackCommonPhraseResult, so a
     * receiver cannot tell them apart by event alone.
     */
    fun recordSource(source: String) = trackCommonPhraseResult(source)

    fun recordKey(key: String) = trackCommonPhraseResult(key)

    @JvmStatic
    fun trackCollection(collectTime: Long, title: String, queryCode: String) {
        PluginAgent.aop("collection", "10089", "cloud_corner", null,
            arrayOf<Any?>(title, collectTime, queryCode))
    }
}
