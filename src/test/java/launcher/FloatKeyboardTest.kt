package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The tool box's floating keyboard item undocks the keyboard (narrower, off both edges); a second tap
 * docks it again. The floating half handwriting panel shows its symbol column, whose symbols follow a written character.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FloatKeyboardTest {
    @Test
    fun theKeyboardUndocksAndDocks() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        fun toggle() {
            assertTrue(host.toolBoxItem("Floating keyboard"))
            host.back()
        }
        val docked = host.keyboardSpan()
        assertEquals(0 to host.inputView.width, docked)
        toggle()
        val (left, right) = host.keyboardSpan()
        assertTrue("$left..$right", left > 0 && left == docked.second - right)
        toggle()
        assertEquals(docked, host.keyboardSpan())
        toggle() // floating again: the half handwriting panel's symbol column, a symbol after the written 二
        assertTrue(host.chooseKeyboard("Keyboard switch hw half"))
        host.writeCross(host.shownView(HalfHwView::class.java))
        assertTrue(host.tap("，"))
        assertEquals("二，", host.editor.text.toString())
    }
}
