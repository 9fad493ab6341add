/*
 * Handles a stylus press on a composing word. A word whose source is 1004 and whose text is not
 * null opens the recommendation search bar with that text. A null wordInfo, or any other source,
 * selects the word through the adapter.
 */
package com.vivo.ai.ime.ui.panel.view.composing

import android.view.MotionEvent
import android.widget.TextView
import com.vivo.ai.ime.engine.bean.WordInfo
import accessibility.hover.AccessibilityHoverHelper
import search.SearchBar
import recommend.RecommendManager

class ComposeTouchListener(val wordInfo: WordInfo?, val adapter: ComposeRightAdapter, val textView: TextView) : AccessibilityHoverHelper.NoOpHoverCallback() {
    override fun onStylusDown(event: MotionEvent) {
        val info = this.wordInfo
        // A 1004 word with null text does nothing; it does not fall back to selectWord.
        if (info != null && info.source == 1004) {
            val word = info.word
            if (word != null) {
                RecommendManager.instance.show(SearchBar.From.Recommend, word)
            }
        } else {
            val context = textView.context
            adapter.selectWord(context, info)
        }
    }
}
