/*
 * Runs the whole input method against a hosted text field. Tapping pinyin keys and space commits
 * text, then the editor reports its new cursor. A further key tap must still produce candidates,
 * which shows that the selection update does not stall typing.
 */
package app.picture

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import launcher.Host
import launcher.ProgramRunner
import launcher.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectionUpdateTest {
    @Test
    fun typingGoesOnAfterTheEditorReportsTheCursor() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // Tapping n, i, h, a, o and then space commits the first candidate, which fills the editor
        // with two characters.
        for (key in listOf("n", "i", "h", "a", "o", "space")) host.tap(key)
        assertEquals("你好", host.editor.text.toString())
        // The editor reports its cursor after the commit, as the system does; the picture bar hears it.
        host.service.onUpdateSelection(0, 0, 2, 2, -1, -1)
        // Idling lets work posted in response to the selection update run before the next tap.
        host.idle()
        host.tap("n")
        assertTrue(host.candidates().contains("你"))
    }
}
