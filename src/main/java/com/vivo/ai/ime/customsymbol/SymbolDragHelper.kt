package com.vivo.ai.ime.customsymbol

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * ItemTouchHelper of the custom symbol list; the edges keep a dragged row inside the list's
 * visible area (edgeTop is the blurred header's height).
 */
class SymbolDragHelper(callback: Callback) : ItemTouchHelper(callback) {
    var edgeLeft = 0
    var edgeTop = 0
    var edgeRight = 0
    var edgeBottom = 0
}
