package utils

/** Emoji checks of the text in the keyboard's own edit boxes. */
object EmojiHelper {
    /** True when c ends a two-char emoji (the second half of a surrogate pair): the two go as one. */
    @JvmStatic
    fun matchTwo(c: Char): Boolean = Character.isLowSurrogate(c)
}
