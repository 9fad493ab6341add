package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import android.view.View

/**
 * The symbol bar beside the nine-key and number keyboards: the context that shows it, its scroll
 * view and the dividers above and below the list, the scroll state (first visible item, item
 * count, scrolls taken) and the keyboard type whose symbols it lists.
 */
class SymbolBarHost {
    var hostContext: Context? = null
    var topDivider: View? = null
    var bottomDivider: View? = null
    var scrollView: View? = null
    /** The bar's symbol list, while its view is built. */
    var symbolListView: SymbolListView? = null
    /** First visible item and the number of items. */
    var scrollPosition = 0
    var scrollLimit = 0
    /** Scrolls taken since the list was shown, and the height of its content. */
    var scrollCount = 0
    var contentHeight = 0
    var visible = true
    var isActive = false
    private var type = 0

    fun getCurrentType(): Int = type

    fun setCurrentType(type: Int) {
        this.type = type
    }

    /** Shows the symbols of keyboard type. */
    fun requestSymbolBar(type: Int) {
        setCurrentType(type)
        isActive = true
        visible = true
    }

    /** Drops the views and the scroll state, as when the keyboard's views are released. */
    fun clear() {
        hostContext = null
        topDivider = null
        bottomDivider = null
        scrollView = null
        scrollPosition = 0
        scrollCount = 0
    }

    object Holder {
        private val instance = SymbolBarHost()

        @JvmStatic
        fun getInstance(): SymbolBarHost = instance
    }

    companion object {
        @JvmStatic
        fun getInstance(): SymbolBarHost = Holder.getInstance()
    }
}
