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

/**
 * The symbol key of the 26-key pinyin and English keyboards (chosen on the keyboard choice panel)
 * opens their own symbol keyboards (33, 34); a tapped symbol goes into the editor and their emoji
 * key opens the emoji panel, their "more" key the symbol page (10).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SymbolPanel26Test {
    @Test
    fun theSymbolKeyOpensTheKeyboardsSymbolPanelWhoseEmojiKeyOpensTheEmojiPanel() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        fun symbolPanel(keyboard: String, panel: Int, symbol: String, emoji: String) {
            assertTrue(host.chooseKeyboard(keyboard) && host.tap("symbol"))
            assertEquals(panel, PresentManager.instance.currentPresentType)
            assertTrue(host.tap(symbol) && host.tap(emoji))
            assertEquals(9, PresentManager.instance.currentPresentType)
            assertTrue(host.texts().toString(), "Kaomoji" in host.texts())
            host.back()
        }
        symbolPanel("Keyboard switch pinyin 26", 33, "，", "表情")
        symbolPanel("Keyboard switch english26", 34, "?", "emoji")
        assertTrue(host.tap("more"))
        assertEquals(10, PresentManager.instance.currentPresentType)
        assertEquals("，?", host.editor.text.toString())
    }
}
