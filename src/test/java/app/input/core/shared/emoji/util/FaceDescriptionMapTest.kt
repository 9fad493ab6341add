/*
 * Looks up emoji in the description map by lowercase hex code points joined with underscores and
 * expects their character names. A text emoticon has no entry.
 */
package app.input.core.shared.emoji.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FaceDescriptionMapTest {
    @Test
    fun emojiCodeReadsAsTheNameOfItsCharacters() {
        assertEquals("grinning face", FaceDescriptionMap.descriptions["1f600"])
        assertEquals("white smiling face", FaceDescriptionMap.descriptions["263a_fe0f"])
        assertNull(FaceDescriptionMap.descriptions["(^_^)"])
    }
}
