package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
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
        val screen = host.inputView.width
        fun bounds() = host.keyboardView().let { IntArray(2).also(it::getLocationInWindow)[0].let { x -> x to x + it.width } }
        assertEquals(0 to screen, bounds())
        host.toolBoxItem(ToolItemType.ONE_HANDED_MODE)
        val (left, right) = bounds()
        assertTrue("$left..$right", left > 0 && right == screen)
        host.toolBoxItem(ToolItemType.ONE_HANDED_MODE)
        assertEquals(0 to screen, bounds())
    }
}
