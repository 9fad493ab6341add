package launcher

import android.content.ClipData
import android.content.ClipboardManager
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
 * Split and choice on a clipboard item: its detail page's split button shows the text's words; the
 * chosen ones are composed as they are picked and committed by the page's back button.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplitAndChoiceTest {
    @Test
    fun theChosenWordsOfAClipboardItemAreCommitted() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.tap("Clipboard"))
        host.activity.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "Meet me at noon"))
        host.idle()
        assertTrue(host.longPress("Meet me at noon"))
        assertTrue(host.tap("Split word choice"))
        val words = host.texts()
        assertTrue(words.toString(), words.containsAll(listOf("Meet", "me", "at", "noon")))
        for (word in listOf("noon", "Meet", "Back")) assertTrue(word, host.tap(word))
        assertEquals("Meetnoon", host.editor.text.toString())
    }
}
