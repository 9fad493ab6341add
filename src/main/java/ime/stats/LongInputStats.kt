package ime.stats

/** The longest input seen: the cursor position that selection updates reached. */
class LongInputStats {
    var lastCursor = 0
    var maxCursor = 0

    fun recordInput(cursor: Int) {
        lastCursor = cursor
        if (cursor > maxCursor) maxCursor = cursor
    }

    companion object {
        @JvmField
        val instance = LongInputStats()
    }
}
