package callback

/**
 * Receives the answer to an asynchronous engine request (CoreEngine.requestAsync).
 */
fun interface Callback<T> {
    fun onResult(result: T)
}
