package app.request

/**
 * Answer to an account request: [parser] turns the response body into the bean for [onSuccess];
 * a failure comes to [onFailure].
 */
interface ErrorCallback {
    val parser: Parser<*>
    fun onFailure(code: Int, message: String)
    fun onSuccess(status: Int, data: Any?)

    fun interface Parser<T> {
        fun parse(json: String?): T?
    }
}
