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
 * The stroke keyboard chosen on the keyboard choice panel: strokes typed in writing order give the
 * characters that begin with them, and a chosen one goes into the editor.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StrokeKeyboardTest {
    @Test
    fun strokesGiveCharactersAndAChosenOneIsCommitted() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard("Keyboard switch bihua"))
        for (key in listOf("丨", "乙", "一")) host.tap(key)
        assertEquals(listOf("口", "中", "日", "是"), host.candidates())
        assertTrue(host.pick("中"))
        assertEquals("中", host.editor.text.toString())
    }
}
