package ime.stats

/** Timing of the handwriting decode for the statistics: when the last decode started and its result. */
class HandwriteState {
    @JvmField
    var decodeStartTime = 0L

    @JvmField
    var decodeResult: Any? = null

    companion object {
        @JvmField
        val instance = HandwriteState()
    }
}
