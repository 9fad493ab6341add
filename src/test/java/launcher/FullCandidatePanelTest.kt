package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The full candidate panel (type 22): the candidate bar's arrow opens it while pinyin is typed,
 * it lists the candidates once (and the bar too), a tapped cell is committed and the panel closes.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullCandidatePanelTest {
    @Test
    fun theArrowOpensThePanelAndATappedCellCommits() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in "ni") host.tap(key.toString())
        assertTrue(host.tap("More candidates"))
        assertEquals(22, PresentManager.getInstance().currentPresentType)
        val panel = host.shownView(CandidateFullView::class.java)
        assertEquals(listOf("你", "明"), host.texts(panel))
        assertEquals(listOf("你", "明"), host.candidates())

        assertTrue(host.tapView("你"))
        assertEquals("你", host.editor.text.toString())
        // The editor reports its cursor after the commit, as the system does.
        host.service.onUpdateSelection(0, 0, 1, 1, -1, -1)
        host.idle()
        assertEquals(2, PresentManager.getInstance().currentPresentType)
    }
}
