package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The toolbar's emoji item opens the emoji panel with its tabs; paging to another group's tab shows
 * that group's faces; two tapped emoji go into the editor and then show under the recent tab,
 * newest first; opened again, the panel shows the tab that was left open.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmojiPanelTest {
    @Test
    fun tappedEmojiAreCommittedAndShowUnderRecent() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.tap("Emoji"))
        // The keyboard types on the title bar, the groups' tabs under the faces.
        assertTrue(host.texts().containsAll(listOf("Emoji", "Kaomoji", "Memes")))
        val shown = { host.views().mapNotNull { it.contentDescription?.toString() } }
        assertTrue(shown().toString(), shown().containsAll(listOf("Recent", "Smileys", "Animals", "Food")))
        assertTrue(host.tap("Smileys"))
        assertTrue(host.tap("grinning face"))
        assertFalse("cat face" in shown())
        assertTrue(host.tap("Animals"))
        assertTrue(host.tap("cat face"))
        assertEquals("😀🐱", host.editor.text.toString())
        assertTrue(host.tap("Recent"))
        assertEquals(listOf("cat face", "grinning face"), shown().filter { it.endsWith(" face") })
        // Opened again, the panel shows the tab that was left open.
        assertTrue(host.tap("Animals"))
        host.back()
        assertTrue(host.tap("Emoji"))
        assertTrue(shown().toString(), "dog face" in shown())
    }
}
