/*
 * Checks where applyComposing puts the cursor for its second and third arguments. With 2 and 1,
 * the cursor lands at the text's end, 5 for nihao. With 3 and 2, it lands at position 2. With 3
 * and 9 on the shorter text ni, it lands at 2.
 */
package com.vivo.ai.ime.ui.panel.common

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FloatingEditTextTest {
    @Test
    fun composingPutsTheCursorWhereTheEngineSays() {
        val field = FloatingEditText(RuntimeEnvironment.getApplication())
        field.applyComposing("nihao", 2, 1)
        assertEquals("nihao", field.text.toString())
        assertEquals(5, field.selectionStart)
        field.applyComposing("nihao", 3, 2)
        assertEquals(2, field.selectionStart)
        // A selection past the text stops at its end.
        field.applyComposing("ni", 3, 9)
        assertEquals(2, field.selectionStart)
    }
}
