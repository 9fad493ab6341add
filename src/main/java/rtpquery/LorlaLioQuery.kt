package rtpquery

/**
 * One page of a picture query: the text, the first image index, how many images, and the paging
 * session id. The first page of the empty text has the cache key "0".
 */
data class LorlaLioQuery(val text: String, val index: Int, val count: Int, val sid: String) {
    fun cacheKey(): String = if (text.isEmpty()) index.toString() else "$text#$index"
}
