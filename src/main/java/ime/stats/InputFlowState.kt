package ime.stats

/** How the last input was finished: 1 click, 2 re-input, 3 fling left, 4 otherwise (0 before any). */
class InputFlowState {
    var finishCode = 0

    companion object {
        @JvmField
        val instance = InputFlowState()
    }
}
