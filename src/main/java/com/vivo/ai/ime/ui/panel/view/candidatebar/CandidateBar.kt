package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The candidate bar above the keyboard: holds the candidates of the current input and hands them
 * to its [CandidateView]; remembers the phrase committed last.
 */
class CandidateBar(val context: Context) {
    /** The bar's root view, where the bar is shown. */
    var barView: View? = null
    var candidateView: CandidateView? = null
    var onCandidateViewListener: CandidateView.OnCandidateListener? = null
    /** Candidates may be chosen (false while the list is being replaced). */
    var enabled = true
    /** The code that the candidates were found for. */
    var query: String? = null
    var lastCommitPhrase: WordInfo? = null
    /** The system's accessibility service, whose spoken feedback a stylus lift interrupts. */
    val accessibilityManager: AccessibilityManager?
        get() = context.getSystemService(AccessibilityManager::class.java)
    /** The bar shows the full candidate list (all rows) instead of one row. */
    var isFullShown = false
        private set
    val words: MutableList<WordInfo> = ArrayList()

    fun setWords(list: List<WordInfo>?) {
        words.clear()
        list?.let { words.addAll(it) }
        candidateView?.let {
            it.dataList = ArrayList(words)
            it.setSuggestions(true, false, false)
        }
    }

    fun showCandidates(
        list: ArrayList<WordInfo>?,
        enableFullView: Boolean,
        firstHighlight: Boolean,
        scrollToEnd: Boolean,
        isQueryMore: Boolean,
    ) {
        if (!isQueryMore) words.clear()
        list?.let { words.addAll(it) }
        isFullShown = isFullShown && enableFullView
        candidateView?.let {
            it.dataList = ArrayList(words)
            it.setSuggestions(firstHighlight, scrollToEnd, isQueryMore)
        }
        barView?.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showFullCandidates() {
        isFullShown = true
        candidateView?.invalidate()
    }

    fun refreshFullCandidates() {
        if (isFullShown) candidateView?.invalidate()
    }

    fun applySkin() {
        candidateView?.invalidate()
    }

    fun updateArrowVisibility() {
        barView?.invalidate()
    }

    fun updateLayoutSizes() {
        candidateView?.updateScaleLayout()
    }

    fun announceCandidate(word: WordInfo?) {
        candidateView?.announceWord(word)
    }
}
