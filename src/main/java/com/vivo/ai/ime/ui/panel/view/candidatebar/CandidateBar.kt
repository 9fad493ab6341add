package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.LinearLayout
import candidate.CandidateWordList
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import ime.config2.ImeConfigHelper
import ime.present.PresentManager

/**
 * The candidate bar above the keyboard: holds the candidates of the current input and hands them
 * to its [CandidateView] (which shows the current CandidateWordList), with the arrow that opens the
 * full candidate panel after them; remembers the phrase committed last. What the view's
 * candidates are told goes to [onCandidateViewListener].
 */
class CandidateBar(val context: Context) {
    var onCandidateViewListener: CandidateView.OnCandidateListener? = null
    var candidateView: CandidateView? = CandidateView(context, null).apply {
        // The view lays its candidates out over the width that the bar has.
        addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> barWidth = view.width }
        listener = object : CandidateView.OnCandidateListener {
            override fun onEdgePulled() {
                onCandidateViewListener?.onEdgePulled()
            }

            override fun onSelectionChanged(newSelection: Int, oldSelection: Int) {
                onCandidateViewListener?.onSelectionChanged(newSelection, oldSelection)
            }

            override fun onCandidateLongPress(position: Int, word: WordInfo?): Boolean =
                onCandidateViewListener?.onCandidateLongPress(position, word) ?: false

            override fun onCandidateClick(position: Int, word: WordInfo?) {
                onCandidateViewListener?.onCandidateClick(position, word)
            }
        }
    }

    /**
     * The arrow at the bar's end while an input's candidates show: opens the full candidate panel
     * (type 22), or closes it again as a tool bar item does.
     */
    val arrowView = ImageView(context).apply {
        setImageResource(R.drawable.ic_candidate_expand)
        contentDescription = context.getString(R.string.desc_candidate_expand)
        scaleType = ImageView.ScaleType.CENTER
        visibility = View.GONE
        setOnClickListener { PresentManager.getInstance().showByToolBar(22) }
    }
    /** The candidates may be shown in full (they are an input's, not associations). */
    private var fullViewEnabled = false

    /** The bar's root view, where the bar is shown: the candidates and the arrow after them. */
    var barView: View? = LinearLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImeConfigHelper.candidateBarHeight)
        visibility = View.GONE
        addView(candidateView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        addView(arrowView, LinearLayout.LayoutParams(ImeConfigHelper.candidateBarHeight, ViewGroup.LayoutParams.MATCH_PARENT))
    }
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
        CandidateWordList.getInstance().setWords(words)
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
        // The list is the input's whole list (a further page comes with the pages before it).
        words.clear()
        list?.let { words.addAll(it) }
        CandidateWordList.getInstance().setWords(words)
        isFullShown = isFullShown && enableFullView
        fullViewEnabled = enableFullView
        applySkin()
        candidateView?.let {
            it.dataList = ArrayList(words)
            it.setSuggestions(firstHighlight, scrollToEnd, isQueryMore)
        }
        barView?.visibility = if (words.isEmpty()) View.GONE else View.VISIBLE
        updateArrowVisibility()
    }

    fun showFullCandidates() {
        isFullShown = true
        candidateView?.invalidate()
    }

    fun refreshFullCandidates() {
        if (isFullShown) candidateView?.invalidate()
    }

    /** Takes the bar's background and the candidates' colours (plain and highlighted) from the skin. */
    fun applySkin() {
        candidateView?.let { view ->
            SkinManager.getInstance().loadStyle("CandidateBar_Old_Bg")?.backgroundImage?.let { view.background = it }
            SkinManager.getInstance().loadStyle("CandidateBar_Text")?.let { text ->
                if (text.hasTextColor()) view.config.textColor = text.getmTextColor()
                if (text.hasTextPressColor()) view.config.highlightColor = text.getmTextColorPress()
            }
            view.invalidate()
        }
    }

    fun updateArrowVisibility() {
        arrowView.visibility = if (fullViewEnabled && words.isNotEmpty()) View.VISIBLE else View.GONE
        barView?.invalidate()
    }

    fun updateLayoutSizes() {
        candidateView?.updateScaleLayout()
    }

    fun announceCandidate(word: WordInfo?) {
        candidateView?.announceWord(word)
    }
}
