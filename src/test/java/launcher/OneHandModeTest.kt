/*
 * Measures the keyboard's horizontal span before, during and after one-handed mode, which the tool
 * box toggles twice.
 */
package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The tool box's one-handed item narrows the keyboard to one side; a second tap gives it the whole width again. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneHandModeTest {
    @Test
    fun theKeyboardNarrowsToOneSideAndBack() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val docked = host.keyboardSpan()
        // Docked, the span runs from 0 to the input view's full width.
        assertEquals(0 to host.inputView.width, docked)
        assertTrue(host.toolBoxItem("One-handed"))
        val (left, right) = host.keyboardSpan()
        // Narrowed, the left edge moves in while the right edge stays put.
        assertTrue("$left..$right", left > 0 && right == docked.second)
        assertTrue(host.toolBoxItem("One-handed"))
        // The second toggle must restore exactly the first span.
        assertEquals(docked, host.keyboardSpan())
    }
}
