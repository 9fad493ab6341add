package response

/**
 * Failure side of a request: the code and a trace text.
 */
fun interface ErrorCallback {
    fun onError(code: Int, trace: String)
}
