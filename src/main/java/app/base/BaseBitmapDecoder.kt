package app.base

import http.HttpRequest

/** Base of the server fetchers that are allowed by a request type and return one parsed result. */
abstract class BaseBitmapDecoder<T>(@JvmField val type: Int) {
    abstract fun createRequest(): HttpRequest

    abstract fun isEnabled(): Boolean

    abstract fun fetchSummary(): T

    /** Fetches when allowed; null otherwise. */
    fun getUpdateConfig(): T? = if (isEnabled()) fetchSummary() else null
}
