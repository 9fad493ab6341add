package callback

/**
 * Answer to a network request: [parser] turns the response body into data for [onResult]; a
 * failure comes to [onError] with its code and a trace text.
 */
interface ErrorCallback {
    val parser: Parser
    fun onError(code: Int, trace: String)
    fun onResult(code: Int, data: Any?)

    fun interface Parser {
        fun parse(payload: String?): Any?
    }

    /** Hands the body on as text. */
    class StringParser : Parser {
        override fun parse(payload: String?): Any? = payload
    }
}
