/*
 * Keeps a zero default constant and a private thread-safe map keyed by string.
 */
package app.constants

import java.util.concurrent.ConcurrentHashMap

object CacheConstants {

    const val DEFAULT_VALUE: Int = 0

    private val cacheMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
}
