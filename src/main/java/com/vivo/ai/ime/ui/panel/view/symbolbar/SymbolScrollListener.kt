/*
 * Updates a symbol bar's top and bottom dividers when the observed view scrolls, but only while
 * AccessibilityState.isAccessibilityEnabled() is true; otherwise the callback does nothing.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import accessibility.AccessibilityState
import android.view.View

class SymbolScrollListener(val symbolBar: SymbolBarHost) :
    View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val symbolBar = this.symbolBar
        if (AccessibilityState.isAccessibilityEnabled()) {
            // When the host context also reports accessibility on, both dividers are hidden and
            // the scroll position is not read.
            if (AccessibilityState.isAccessibilityEnabled(symbolBar.hostContext)) {
                symbolBar.topDivider?.visibility = View.INVISIBLE
                symbolBar.bottomDivider?.visibility = View.INVISIBLE
                return
            }
            val currentItemPosition: Int = symbolBar.scrollPosition
            // Position 0 shows only the bottom divider, and a position 3 below scrollLimit shows
            // only the top one (scrollLimit 10, position 7). Any other position shows both.
            if (currentItemPosition == 0) {
                symbolBar.topDivider?.visibility = View.INVISIBLE
                symbolBar.bottomDivider?.visibility = View.VISIBLE
            } else if (currentItemPosition + 3 == symbolBar.scrollLimit) {
                symbolBar.topDivider?.visibility = View.VISIBLE
                symbolBar.bottomDivider?.visibility = View.INVISIBLE
            } else {
                symbolBar.topDivider?.visibility = View.VISIBLE
                symbolBar.bottomDivider?.visibility = View.VISIBLE
            }
        }
    }
}
