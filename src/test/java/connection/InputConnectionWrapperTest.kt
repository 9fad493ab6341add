/*
 * Checks that the wrapper forwards each call to whatever connection getInputConnection returns at
 * the time of that call. The test subclass returns a settable target. With no target, commitText
 * returns false and getTextBeforeCursor returns null. Once a target is set, committed text is read
 * back through the same wrapper.
 */
package connection

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputConnectionWrapperTest {
    private class Wrapper(var target: InputConnection?) : InputConnectionWrapper() {
        override fun getInputConnection(): InputConnection? = target
    }

    @Test
    fun callsGoToTheCurrentConnectionAndFailWithoutOne() {
        // A BaseInputConnection created as a full editor keeps its own editable, so committed text
        // can be read back.
        val editor = BaseInputConnection(View(RuntimeEnvironment.getApplication()), true)
        val wrapper = Wrapper(null)
        assertFalse(wrapper.commitText("lost", 1))
        assertNull(wrapper.getTextBeforeCursor(10, 0))
        wrapper.target = editor
        wrapper.commitText("hi", 1)
        assertEquals("hi", wrapper.getTextBeforeCursor(10, 0).toString())
    }
}
