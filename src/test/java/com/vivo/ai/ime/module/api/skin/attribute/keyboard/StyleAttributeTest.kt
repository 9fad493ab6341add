/*
 * Checks StyleAttribute's colours and image paths. Colours parse from #AARRGGBB strings, and
 * DEFAULT_COLOR is returned when a string does not parse or no colour was set. Relative image
 * paths are joined to mBasePath once it is set, while an absolute path is kept as given.
 */
package com.vivo.ai.ime.module.api.skin.attribute.keyboard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StyleAttributeTest {
    @Test
    fun coloursParseAndFallBackToTheDefault() {
        val style = StyleAttribute()
        assertEquals(StyleAttribute.DEFAULT_COLOR, style.getmTextColor())
        assertFalse(style.hasTextColor())
        style.setmTextColor("#80FF0000")
        // A string that does not parse leaves the background at DEFAULT_COLOR instead of throwing.
        style.setBackgroundColor("not a colour")
        assertTrue(style.hasTextColor())
        // #80FF0000 becomes the ARGB value 0x80FF0000, which toInt() turns into the negative Int
        // that Android colours use.
        assertEquals(0x80FF0000.toInt(), style.getmTextColor())
        assertEquals("#80FF0000", style.textColorString)
        assertEquals(StyleAttribute.DEFAULT_COLOR, style.getBackgroundColor())
        // Passing null clears the text colour again.
        style.setmTextColor(null)
        assertFalse(style.hasTextColor())
    }

    @Test
    fun imagePathsAreReadUnderTheSkinFolder() {
        val style = StyleAttribute()
        style.setBackgroundImagePath("key_bg.png")
        assertEquals("key_bg.png", style.backgroundImagePath)
        // Setting the base only after the path still changes the value read back, so the join
        // happens when the path is read.
        style.mBasePath = "/skins/blue"
        assertEquals("/skins/blue/key_bg.png", style.backgroundImagePath)
        style.setSrcPath("/abs/icon.png")
        assertEquals("/abs/icon.png", style.frontImagePath)
    }
}
