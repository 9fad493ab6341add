package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * With nothing typed the tool bar shows its saved items; a composed word's candidates take its
 * place, then the words that follow a commit, and a commit that none follows brings it back; a tapped
 * item opens its page (the keyboard choice).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolbarTest {
    @Test
    fun theToolbarGivesWayToTheCandidatesAndOpensItsPages() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val bar = ToolbarRegistry.instance.topBarView!!
        val row = bar.topRecyclerView
        val shown = (0 until row.childCount).map(row::getChildAt).filter { it.isShown }.map { it.contentDescription }
        assertEquals(listOf("Emoji", "Keyboards", "Voice", "Clipboard", "Text editor", "Quick phrases", "Translate", "Skins"), shown)
        assertTrue(host.tap("n"))
        assertFalse(bar.isShown)
        assertTrue(host.candidates().isNotEmpty())
        assertTrue(host.tap("space"))
        assertFalse(bar.isShown) // the words that follow 你 take the bar
        assertTrue(host.pick("们")) // nothing follows 你们
        assertTrue(bar.isShown)
        assertTrue(host.tap("Keyboards"))
        assertEquals(0, PresentManager.getInstance().currentPresentType)
    }
}
