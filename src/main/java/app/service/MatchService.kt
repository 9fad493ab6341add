package app.service

/**
 * The state and result types of a white-list match, shared by WhiteListMatcher and its
 * implementation.
 */
interface MatchService {
    /** Whether the match ran on typed input or on a recommended word. */
    enum class MatchType { Inputting, Recommend }

    /**
     * finished is false while the match for token runs; result and type are set once it ends.
     */
    data class MatchStatus(val finished: Boolean, val token: String?, val result: String?, val type: MatchType?)

    /** Told the result of an asynchronous match on the main thread. */
    fun interface Callback {
        fun onMatchResult(token: String, result: String?)
    }
}
