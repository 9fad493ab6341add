package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The nine-key keyboard's editing keys as the launcher taps them: delete and enter while pinyin is
 * composed go to the engine, and with nothing composed they go to the editor.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditingKeysTest {
    @Test
    fun deleteAndEnterEditTheComposingTextOrTheEditor() {
        val host = Host(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        for (key in "ni") host.tap(key.toString())
        assertEquals(listOf("你", "明"), host.candidates())
        host.tap("delete") // takes the "i" back
        assertEquals(listOf("你", "们", "明", "吗"), host.candidates())
        assertEquals("", host.editor.text.toString())
        for (key in "ihao") host.tap(key.toString())
        host.tap("enter") // commits the letters that the nine-key digits stand for
        assertEquals("nihao", host.editor.text.toString())
        assertEquals(emptyList<String>(), host.candidates())
        host.tap("enter")
        assertEquals("nihao\n", host.editor.text.toString())
        host.tap("delete")
        host.tap("delete")
        assertEquals("niha", host.editor.text.toString())
    }
}
