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

/** The night mode card shows its night and day choices; night, then day, each draw the keyboard in that version of the skin. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NightModeTest {
    @Test
    fun nightThenDayChangeTheKeyboardsSkin() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        fun choose(mode: String): Int {
            assertTrue(host.toolBoxItem("Night mode"))
            assertTrue(host.tap(mode))
            host.back()
            return host.keyboardColor()
        }
        assertEquals(0xFF121316.toInt(), choose("Night"))
        assertEquals(0xFFE3E6EB.toInt(), choose("Day"))
    }
}
