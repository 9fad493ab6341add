package usage

/** The input statistics' running state: the present last typed in and the keys typed there. */
class TypingReportState {
    var presentType = 0

    /** The key codes typed, each followed by "|". */
    val keySequence = StringBuilder()

    companion object {
        @JvmField
        val instance = TypingReportState()
    }
}
