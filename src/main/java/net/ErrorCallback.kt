package net

/**
 * Answer to a request; [ResponseParser] turns a response body into its bean, or null.
 */
interface ErrorCallback {
    fun interface ResponseParser<T> {
        fun parse(body: String?): T?
    }
}
