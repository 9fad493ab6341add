package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The game keyboard (a game editor's, or the toolbar's game item) opens the mini keyboard with its phrase tab. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MiniGameKeyboardTest {
    @Test
    fun theMiniKeyboardOpensWithItsGamePhraseTab() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.toolBoxItem("Mini games"))
        assertEquals(28, PresentManager.getInstance().getCurrentPresentType())
        assertTrue(host.tap("Quick phrases game"))
    }
}
