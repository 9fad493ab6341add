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
 * The keyboard's symbol key opens the symbol page; a tapped symbol goes into the editor and the
 * page closes, back to the keyboard, whose letters type again.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SymbolPageTest {
    @Test
    fun aTappedSymbolIsCommittedAndThePageCloses() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in listOf("symbol", "，", "lang", "a")) {
            assertTrue(key, host.tap(key))
        }
        assertEquals("，a", host.editor.text.toString())
    }
}
