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

/**
 * The wubi keyboard chosen on the keyboard choice panel: typed codes give the words whose codes
 * begin with them, and a chosen word goes into the editor.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WubiKeyboardTest {
    @Test
    fun wubiCodesGiveWordsAndAChosenOneIsCommitted() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard("Keyboard switch wubi"))
        for (key in "khlg") host.tap(key.toString())
        assertEquals(listOf("中国"), host.candidates())
        assertTrue(host.pick("中国"))
        assertEquals("中国", host.editor.text.toString())
    }
}
