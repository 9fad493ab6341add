package util

import java.util.concurrent.ConcurrentHashMap

/**
 * The two setting caches (values read once and kept), and whether caching is on. They are
 * cleared together when the settings change.
 */
object CacheStore {
    @JvmField
    @Volatile
    var enabled = true

    @JvmField
    val primaryCache = ConcurrentHashMap<String, Any>()

    @JvmField
    val secondaryCache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun getInstance(): CacheStore = this
}
