package request

/**
 * Answer to a request: the parser from [getParser] turns the response body into the result for
 * [onSuccess]; a failure comes to [onFailure].
 */
interface ErrorCallback {
    fun getParser(): Parser
    fun onFailure(code: Int, trace: String)
    fun onSuccess(code: Int, result: Any?)

    fun interface Parser {
        fun parse(body: String?): Any?
    }

    /** Hands the body on as text. */
    class ParserImpl : Parser {
        override fun parse(body: String?): Any? = body
    }
}
