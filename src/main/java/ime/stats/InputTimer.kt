package ime.stats

/**
 * When the query of the current input was sent (timeCache, ms), how long its candidates took
 * ("250" for 250 ms, null before they come) and the query length they were aligned to.
 */
object InputTimer {
    @JvmField
    var timeCache: Long? = null

    @JvmField
    var candidateQuery: String? = null

    @JvmField
    var alignLength = 0
}
