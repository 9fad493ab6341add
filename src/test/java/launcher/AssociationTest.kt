package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * After a commit the bar shows the words that follow it (the pinyin stand-in's table words that go
 * on from the committed text's last character), and a tapped one is committed.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AssociationTest {
    @Test
    fun theWordsThatFollowACommitShowAndATapCommitsOne() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in "nihao") assertTrue(host.tap(key.toString()))
        host.tap("space")
        assertEquals("你好", host.editor.text.toString())
        assertEquals(listOf("的", "的吧"), host.candidates())
        val bar = host.shownView(CandidateView::class.java)
        assertTrue(host.pick("的吧"))
        assertEquals("你好的吧", host.editor.text.toString())
        // A screen reader asks again for the candidate it had focused, on the emptied bar.
        assertEquals(0, bar.dataList.size)
        assertNotNull(bar.accessibilityNodeProvider.createAccessibilityNodeInfo(0))
    }
}
