package launcher

import android.text.InputType
import android.widget.EditText
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The game keyboard (a game editor's, or the toolbar's game item) opens the mini keyboard with its
 * phrase tabs: the user's common phrases (one saved on the phrase panel) are listed first, and a
 * tapped one commits; the game tab shows the game's own phrases.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MiniGameKeyboardTest {
    @Test
    fun theMiniKeyboardListsTheSavedPhrasesAndCommitsATappedOne() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.tap("Quick phrases") && host.tap("Desc add"))
        val editor = host.opened() as AddAndEditPhrasesActivity
        editor.findViewById<EditText>(R.id.edit_phrases_content).setText("准备开团")
        assertTrue(host.tapView("Edit phrases btn save", editor.window.decorView))
        host.back()
        assertTrue(host.toolBoxItem("Mini games"))
        assertEquals(28, PresentManager.getInstance().getCurrentPresentType())
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Quick phrases game", "准备开团")))
        assertTrue(host.tap("准备开团"))
        assertEquals("准备开团", host.editor.text.toString())
    }
}
