package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.kb.stylus.core.InkViewContainer
import ime.present.PresentManager
import ink.InkViewManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The stylus present (type 53) shows as the stylus service asks for it (switchStylus), and the
 * pen's ink in the editor, three strokes across, is recognised by the handwriting stand-in: its
 * first candidate, 三, is committed.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StylusPresentTest {
    @Test
    fun theStylusPresentShowsAndCommitsWhatThePenWrites() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        PresentManager.getInstance().switchStylus(true, true)
        host.idle()
        assertEquals(53, PresentManager.getInstance().currentPresentType)
        // The ink view in the handwriting window, as the service puts it there on API 36 (this host runs 35).
        InkViewManager.inkViewContainer = InkViewContainer(host.service)
        InkViewManager.inkViewAdded = true
        for (y in listOf(300f, 450f, 600f)) host.pen(100f to y, 300f to y, 500f to y)
        repeat(20) { if (host.editor.text.isEmpty()) host.idle() } // the recognition waits for a pause after the last stroke
        assertEquals("三", host.editor.text.toString())
    }
}
