/*
 * Checks ImeEditText composing. insertText with true replaces the previous composing text at the
 * cursor, and preTextLength tracks its length. insertText with false commits the text in place of
 * the composing part, sets preTextLength back to 0 and leaves the cursor after the committed text.
 */
package com.vivo.ai.ime.module.api.editbar

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImeEditTextTest {
    @Test
    fun composingTextIsReplacedWhileTypedAndThenCommitted() {
        val box = ImeEditText(RuntimeEnvironment.getApplication())
        box.setText("a")
        box.setSelection(1)
        box.insertText("ni", true)
        // This replaces ni rather than appending to it, giving anih with a composing length of 3.
        box.insertText("nih", true)
        assertEquals("anih", box.text.toString())
        assertEquals(3, box.preTextLength)
        box.insertText("你好", false)
        assertEquals("a你好", box.text.toString())
        assertEquals(0, box.preTextLength)
        // The cursor ends after the committed text: 1 for a plus 2 for 你好 gives 3.
        assertEquals(3, box.selectionEnd)
    }
}
