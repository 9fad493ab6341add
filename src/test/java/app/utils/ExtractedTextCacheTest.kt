/*
 * Stores a cache built from extracted text and selection offsets given as absolute editor
 * positions. It then reads text around the cursor relative to the text's start offset.
 */
package app.utils

import android.view.inputmethod.ExtractedText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtractedTextCacheTest {
    @Test
    fun readsAroundTheCursorOfTheLatestText() {
        val extracted = ExtractedText().apply {
            text = "hello world"
            startOffset = 100
        }
        // A selection from 106 to 111 with start offset 100 puts the cursor at 6 and selects
        // world.
        ExtractedTextCache.update(ExtractedTextCache(extracted, 106, 111, null))
        val cache = ExtractedTextCache.getCurrent()!!
        assertEquals(6, cache.cursorPosition())
        assertEquals("o ", cache.getTextBefore(2).toString())
        // textAt(n) gives the nth character back from the cursor: 1 is the space, 2 is o, and 7 is
        // before the text start, so it gives null.
        assertEquals(" ", cache.textAt(1))
        assertEquals("o", cache.textAt(2))
        assertEquals("hello ", cache.getAllTextBeforeCursor().toString())
        assertEquals("world", cache.getSelectedText().toString())
        assertNull(cache.textAt(7))
        // clear drops the current cache, so current returns null.
        ExtractedTextCache.clear()
        assertNull(ExtractedTextCache.current())
    }
}
