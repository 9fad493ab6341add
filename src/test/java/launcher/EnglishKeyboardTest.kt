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
 * The English keyboard chosen on the keyboard choice panel: typed letters go on screen and the
 * English engine offers the words that begin with them; a chosen word takes their place.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnglishKeyboardTest {
    @Test
    fun typedLettersGiveWordsAndAChosenWordReplacesThem() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard("Keyboard switch english26"))
        for (key in "hel") host.tap(key.toString())
        assertEquals("hel", host.editor.text.toString())
        assertEquals(listOf("hel", "hello", "help"), host.candidates())
        assertTrue(host.pick("hello"))
        assertEquals("hello ", host.editor.text.toString())
    }
}
