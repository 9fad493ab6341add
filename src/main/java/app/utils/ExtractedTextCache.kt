package app.utils

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputConnection

/**
 * The editor's text around the cursor as last reported (extracted text and selection), read from
 * that copy where it covers the request and from the input connection otherwise. The latest one
 * is kept for every part of the keyboard to read.
 */
class ExtractedTextCache(
    @JvmField val extracted: ExtractedText?,
    private val selStart: Int,
    private val selEnd: Int,
    private val inputConnection: InputConnection?
) {
    companion object {
        @Volatile
        private var latest: ExtractedTextCache? = null

        @JvmStatic
        fun update(cache: ExtractedTextCache?) {
            latest = cache
        }

        @JvmStatic
        fun clear() {
            latest = null
        }

        val current: ExtractedTextCache?
            @JvmName("currentValue") get() = latest

        @JvmStatic
        fun getCurrent(): ExtractedTextCache? = latest

        @JvmStatic
        fun current(): ExtractedTextCache? = latest

        @JvmStatic
        fun getInstance(): ExtractedTextCache? = latest

        @JvmStatic
        fun currentCache(): ExtractedTextCache? = latest

        @JvmStatic
        fun getLatest(): ExtractedTextCache? = latest

        @JvmStatic
        fun extract(): ExtractedTextCache? = latest
    }

    /** The whole extracted text, if the editor reported it. */
    val text: CharSequence?
        get() = extracted?.text

    /** The cursor (selection start) within text. */
    fun cursorPosition(): Int {
        val offset = extracted?.startOffset ?: 0
        return (selStart - offset).coerceIn(0, text?.length ?: 0)
    }

    fun selectionStart(): Int = selStart

    fun selectionEnd(): Int = selEnd

    fun selectionRange(): IntRange = selStart..selEnd

    fun getSelectedText(): CharSequence? {
        val t = text ?: return inputConnection?.getSelectedText(0)
        val offset = extracted?.startOffset ?: 0
        val start = (minOf(selStart, selEnd) - offset).coerceIn(0, t.length)
        val end = (maxOf(selStart, selEnd) - offset).coerceIn(0, t.length)
        return if (start == end) null else t.subSequence(start, end)
    }

    /** Up to n characters before the cursor. */
    fun getTextBefore(n: Int): CharSequence? {
        val t = text ?: return inputConnection?.getTextBeforeCursor(n, 0)
        val cursor = cursorPosition()
        return t.subSequence(maxOf(0, cursor - n), cursor)
    }

    fun getText(n: Int): CharSequence? = getTextBefore(n)

    /** Up to n characters after the cursor. */
    fun getTextAfter(n: Int): CharSequence? {
        val t = text ?: return inputConnection?.getTextAfterCursor(n, 0)
        val cursor = cursorPosition()
        return t.subSequence(cursor, minOf(t.length, cursor + n))
    }

    fun getAllTextBeforeCursor(): CharSequence? =
        text?.subSequence(0, cursorPosition()) ?: inputConnection?.getTextBeforeCursor(selStart.coerceAtLeast(0), 0)

    fun getTextBeforeCursorLength(): Int = getAllTextBeforeCursor()?.length ?: 0

    /** The single character n places before the cursor (1 is the one just before it). */
    fun textAt(n: Int): String? {
        val before = getTextBefore(n) ?: return null
        return if (before.length < n) null else before[0].toString()
    }
}
