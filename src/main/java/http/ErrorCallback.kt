package http

/**
 * Answer to a request sent through the request client: the parser from [getParser] turns the
 * response body into the data for [onSuccess]; a failure comes to [onError].
 */
interface ErrorCallback {
    fun getParser(): Parser
    fun onError(code: Int, trace: String)
    fun onSuccess(code: Int, data: Any?)

    fun interface Parser {
        fun parse(s: String?): Any?
    }
}
