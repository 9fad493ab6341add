package com.vivo.ai.ime.splitchoice.view

/**
 * How a drag over the split words changes the selection. In FirstItemDependent mode the first
 * word decides: starting on an unselected word selects everything dragged over, starting on a
 * selected one deselects it; words that the drag leaves again get their state from before back.
 * In Simple mode a drag always selects.
 */
class DragSelectConfig(val listener: SelectionListener) {
    enum class Mode { Simple, FirstItemDependent }

    interface SelectionListener {
        fun onSelectRange(start: Int, end: Int, select: Boolean)

        fun getSelection(): LinkedHashSet<Int>
    }

    var mode = Mode.Simple
    private var original: Set<Int> = emptySet()
    private var select = true

    /** A drag starts on the word at start. */
    fun onSelectionStarted(start: Int) {
        original = HashSet(listener.getSelection())
        select = mode == Mode.Simple || start !in original
        listener.onSelectRange(start, start, select)
    }

    /** The dragged range grew (isSelected) or shrank (not isSelected) by start..end. */
    fun onSelectChange(start: Int, end: Int, isSelected: Boolean) {
        if (isSelected) {
            listener.onSelectRange(start, end, select)
        } else {
            for (index in start..end) {
                listener.onSelectRange(index, index, index in original)
            }
        }
    }
}
