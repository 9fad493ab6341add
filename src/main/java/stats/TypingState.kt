package stats

/** 1 once the delete key went down in the current input, else 0. */
class TypingState {
    var deleteFlag = 0

    companion object {
        @JvmField
        val instance = TypingState()
    }
}
