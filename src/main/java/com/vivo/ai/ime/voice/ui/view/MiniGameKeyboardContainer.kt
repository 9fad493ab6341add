package com.vivo.ai.ime.voice.ui.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.threading.LongPressHandler
import com.vivo.ai.ime.commonphrase.GamePhraseRecyclerAdapter
import com.vivo.ai.ime.commonphrase.GamePhraseTabAdapter
import com.vivo.ai.ime.db.bean.TabPhrase
import ime.present.ImeController
import impl.ime.app.core.util.ContextHolder

/**
 * The small keyboard shown over games: a bar with the phrase tabs and, below it, the content
 * layout with the phrases of the selected tab. It opens (expands) and folds (collapses), and
 * shows the content of the keyboard mode it is given.
 */
class MiniGameKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    val contentLayout: FrameLayout = FrameLayout(context)

    @JvmField
    val showAnimatorSet = AnimatorSet()

    @JvmField
    val hideAnimatorSet = AnimatorSet()

    @JvmField
    var longPressHandler: LongPressHandler? = null

    /** The phrases of the selected tab; a tapped one is committed. */
    @JvmField
    val phraseAdapter = GamePhraseRecyclerAdapter().also {
        it.context = context
        it.itemClickListener = object : GamePhraseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(pos: Int) {
                ImeController.getInstance().commitText(it.phrases!![pos].content ?: "", true)
            }
        }
    }

    /** The bar's tabs, which share the keyboard's width. */
    @JvmField
    val tabAdapter = GamePhraseTabAdapter(context, null, resources.displayMetrics.widthPixels)

    /** The phrase tabs shown in the bar. */
    @JvmField
    var tabs: MutableList<TabPhrase>? = null

    /** The keyboard mode whose content is shown. */
    @JvmField
    var mode = 0

    /** Height of the content under the bar. */
    @JvmField
    var barHeight = 0

    var isOpen = false
        private set

    init {
        // The context that the tabs' phrase query (DispatchRunnable2 kind 15) reads.
        ContextHolder.context = context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = tabAdapter
        })
        contentLayout.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = phraseAdapter
        })
        column.addView(contentLayout, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(column)
    }

    fun expand() {
        isOpen = true
        contentLayout.visibility = View.VISIBLE
    }

    fun collapse() {
        isOpen = false
    }

    /** Gives [layout] back its [height] and full alpha. */
    fun restoreLayout(layout: View, height: Int) {
        layout.layoutParams?.let {
            it.height = height
            layout.layoutParams = it
        }
        layout.alpha = 1f
        layout.visibility = View.VISIBLE
    }

    /** Shows the content of keyboard [mode]. */
    fun updateContent(mode: Int, data: Any?, flags: Int) {
        this.mode = mode
        requestLayout()
    }

    /** Shows the phrases of the tab at [pos] of [phrases]. */
    fun updatePhrases(pos: Int, phrases: List<TabPhrase>) {
        phraseAdapter.phrases = phrases.getOrNull(pos)?.phrases
    }

    /** Shows [tabs] in the bar, the first one selected with its phrases; a tapped tab shows its own. */
    fun refreshTabs(selected: Any?, tabs: MutableList<TabPhrase>?, flags: Int) {
        this.tabs = tabs
        if (!tabs.isNullOrEmpty()) {
            tabs.forEachIndexed { i, tab -> tab.isSelected = i == 0 }
            updatePhrases(0, tabs)
        }
        tabAdapter.tabs = tabs
        tabAdapter.tabClickListener = PhraseTabSelectListener(tabs, this)
        tabAdapter.notifyDataSetChanged()
        phraseAdapter.notifyDataSetChanged()
    }
}
