package fetcher

import app.util2.LogUtil2
import http.HttpRequest

/**
 * A fetch of one kind of server data: [shouldFetch] gates it, [buildRequest] makes its request,
 * [fetch] sends it and reads the answer, and [report] records each answer's outcome.
 */
abstract class BaseFetcher<T>(val type: Int) {
    abstract fun buildRequest(): HttpRequest

    abstract fun fetch(): T

    open fun shouldFetch(): Boolean = true

    fun report(params: Map<String, String?>) {
        LogUtil2.logInfo(javaClass.simpleName, "fetch type=$type result=$params")
    }
}
