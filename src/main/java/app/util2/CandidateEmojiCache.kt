package app.util2

import android.util.LruCache

/** Tells emoji apart in candidate words, remembering the answer per word. */
object CandidateEmojiCache {
    @JvmField
    val cache = LruCache<String, Boolean>(200)

    private fun isEmojiCodePoint(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF || cp in 0x2300..0x23FF

    private fun isModifier(cp: Int): Boolean =
        cp == 0xFE0F || cp == 0x200D || cp in 0x1F3FB..0x1F3FF || cp in 0xE0020..0xE007F

    /** The word is made of emoji only. */
    @JvmStatic
    fun isEmoji(word: String): Boolean {
        if (word.isEmpty()) return false
        cache.get(word)?.let { return it }
        val result = word.codePoints().allMatch { isEmojiCodePoint(it) || isModifier(it) } &&
            word.codePoints().anyMatch { isEmojiCodePoint(it) }
        cache.put(word, result)
        return result
    }

    /** The word holds at least one emoji. */
    @JvmStatic
    fun containsEmoji(word: String): Boolean = word.codePoints().anyMatch { isEmojiCodePoint(it) }

    /** The emoji of content without variation selectors, joiners and skin tones. */
    @JvmStatic
    fun keyFor(content: String): String {
        val sb = StringBuilder()
        content.codePoints().filter { !isModifier(it) }.forEach { sb.appendCodePoint(it) }
        return sb.toString()
    }

    /** Leaves out the keys that hold emoji, as the memory's visible titles do. */
    object ExcludeFilter {
        @JvmStatic
        fun isExcluded(key: String): Boolean = containsEmoji(key)
    }
}
