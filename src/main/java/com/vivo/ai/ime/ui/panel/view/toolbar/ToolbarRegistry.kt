package com.vivo.ai.ime.ui.panel.view.toolbar

import android.view.View
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem

/**
 * Where the top tool bar that is shown now can be found: its view, the view that holds it, and
 * the items that it lists.
 */
class ToolbarRegistry private constructor() {
    var topBarView: TopBarView? = null
    /** The view that holds the tool bar. */
    var contentView: View? = null
    /** True until the tool bar has been laid out once. */
    var preInit = true
    /** The items of the tool bar, in their order. */
    var mListView: MutableList<CustomToolItem?> = ArrayList()
    var isShown = true
        private set

    fun setShown(shown: Boolean) {
        isShown = shown
        contentView?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /** Lays the tool bar out again (after the skin or the night mode changed). */
    fun refresh() {
        topBarView?.updateScaleLayout()
        contentView?.invalidate()
    }

    companion object {
        @JvmField
        val instance = ToolbarRegistry()

        @JvmStatic
        fun getInstance(): ToolbarRegistry = instance
    }
}

/** The registry under the name that the night mode page refreshes the tool bar's items by. */
typealias ToolbarItemManager = ToolbarRegistry
