package launcher

import android.content.ClipData
import android.content.ClipboardManager
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.clipboard.ClipboardDeleteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The clipboard panel (the toolbar's CLIPBOARD item): empty, it shows its empty state; two copied
 * texts are listed newest first; a tap commits one, a long press shows an item's whole text, whose
 * delete takes it out, and manage mode deletes the other.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClipboardPanelTest {
    @Test
    fun copiedTextsAreListedNewestFirstCommittedShownAndDeleted() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.tap("Clipboard"))
        assertTrue(host.texts().toString(), "Msg no content" in host.texts())

        val first = ("first copied text, " + "long enough to need more than the two lines of its row ".repeat(3)).trim()
        val second = "second copied text"
        val clipboard = host.activity.getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("", first))
        host.idle()
        Thread.sleep(250) // a copy within 200 ms of the last one is not taken (ClipboardHelper.onClipChanged)
        clipboard.setPrimaryClip(ClipData.newPlainText("", second))
        host.idle()
        assertEquals(listOf(second, first), host.texts().filter { it == first || it == second })

        assertTrue(host.tap(second))
        assertEquals(second, host.editor.text.toString())

        assertTrue(host.longPress(first))
        assertTrue(host.texts().toString(), "Clipboard detail" in host.texts() && first in host.texts())
        assertTrue(host.tap("Clear clipboard")) // the detail's delete: this item, back to the list
        assertTrue(host.tapView("Dialog delete", ClipboardDeleteDialog.dialog!!.window!!.decorView))
        assertEquals(listOf(second), host.texts().filter { it == first || it == second })

        for (label in listOf("Desc list edit", second, "Desc panel delete")) assertTrue(label, host.tap(label))
        assertTrue(host.tapView("Dialog delete", ClipboardDeleteDialog.dialog!!.window!!.decorView)) // a second dialog
        assertEquals(listOf<String>(), host.texts().filter { it == first || it == second })
    }
}
