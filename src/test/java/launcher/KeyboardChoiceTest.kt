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
 * The keyboard choice panel: the 26-key pinyin keyboard chosen there takes full pinyin, and the
 * nine-key one, chosen there again, takes the keys that carry the letters.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyboardChoiceTest {
    @Test
    fun bothPinyinKeyboardsAreChosenOnThePanelAndType() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard("Keyboard switch pinyin 26"))
        for (key in "nihao") host.tap(key.toString())
        assertTrue(host.candidates().toString(), host.pick("你好"))
        assertTrue(host.pick("的")) // a word that follows 你好; then none follows and the tool bar shows again
        assertTrue(host.chooseKeyboard("Keyboard switch pinyin 9"))
        for (key in "ni") host.tap(key.toString())
        assertTrue(host.candidates().toString(), host.pick("你"))
        assertEquals("你好的你", host.editor.text.toString())
    }
}
