package stats

/** When the last key action finished, and the composing text seen since (null when none). */
class ComposingTracker {
    var lastPressTime = 0L
    var lastText: String? = null

    companion object {
        @JvmField
        val instance = ComposingTracker()
    }
}
