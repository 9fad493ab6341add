/*
 * Checks the first-item-dependent drag mode against a listener that keeps the selection in a set.
 * A drag that starts on a selected item deselects the range it covers. When the drag pulls back,
 * it restores only the items that were selected before. A drag that starts on an unselected item
 * selects its range.
 */
package com.vivo.ai.ime.splitchoice.view

import org.junit.Assert.assertEquals
import org.junit.Test

class DragSelectConfigTest {
    private val selection = LinkedHashSet<Int>()
    private val config = DragSelectConfig(object : DragSelectConfig.SelectionListener {
        override fun onSelectRange(start: Int, end: Int, select: Boolean) {
            for (index in start..end) if (select) selection.add(index) else selection.remove(index)
        }

        override fun getSelection() = selection
    }).apply { mode = DragSelectConfig.Mode.FirstItemDependent }

    @Test
    fun aDragFromASelectedWordDeselectsAndGivesBackWhatItLeaves() {
        selection.addAll(listOf(1, 2, 3, 5))
        config.onSelectionStarted(2)
        // Starting on selected item 2 and dragging over 3..4 clears 2, 3 and 4 (4 was never
        // selected), which leaves {1, 5}.
        config.onSelectChange(3, 4, true)
        assertEquals(setOf(1, 5), selection)
        // Pulling back off 4 changes nothing, because 4 was not selected before the drag.
        config.onSelectChange(4, 4, false)
        assertEquals(setOf(1, 5), selection)
        // Pulling back off 3 gives it back, because it was selected before the drag.
        config.onSelectChange(3, 3, false)
        assertEquals(setOf(1, 3, 5), selection)
    }

    @Test
    fun aDragFromAFreeWordSelects() {
        config.onSelectionStarted(0)
        config.onSelectChange(1, 2, true)
        assertEquals(setOf(0, 1, 2), selection)
    }
}
