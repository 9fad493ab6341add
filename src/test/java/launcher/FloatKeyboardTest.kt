package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The tool box's floating keyboard item undocks the keyboard (narrower, off both edges); a second tap docks it again. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FloatKeyboardTest {
    @Test
    fun theKeyboardUndocksAndDocks() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val screen = host.inputView.width
        fun toggle() {
            host.toolBoxItem(ToolItemType.FLOAT_KEYBOARD)
            PresentManager.getInstance().back()
            host.idle()
        }
        fun bounds() = host.keyboardView().let { IntArray(2).also(it::getLocationInWindow)[0].let { x -> x to x + it.width } }
        assertEquals(0 to screen, bounds())
        toggle()
        val (left, right) = bounds()
        assertTrue("$left..$right", left > 0 && right < screen && left == screen - right)
        toggle()
        assertEquals(0 to screen, bounds())
    }
}
