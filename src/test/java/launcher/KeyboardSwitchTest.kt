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
 * The text editor's keyboard switches: the nine-key keyboard's "123" key opens the number
 * keyboard, whose digits type and whose back key returns; the language key opens the English
 * keyboard, whose letters type, and takes the user back to pinyin.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyboardSwitchTest {
    @Test
    fun numberAndLanguageKeysShowTheirKeyboardsAndTheirKeysType() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in listOf("123", "1", "2", "back", "lang", "h", "i", "lang", "n", "i", "h", "a", "o")) {
            assertTrue(key, host.tap(key))
        }
        assertEquals("12hi", host.editor.text.toString())
        assertTrue(host.candidates().toString(), "你好" in host.candidates())
    }
}
