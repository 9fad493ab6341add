package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.view.View

/**
 * Pages the symbol list by lines: scrollView is scrolled, lineCount lines of which currentLine is
 * the first shown, scrollHeight the height that the page step is taken from.
 */
class SymbolScroller(var scrollView: View?) {
    var currentLine = 0
    var lineCount = 0
    var scrollHeight = 0
}
