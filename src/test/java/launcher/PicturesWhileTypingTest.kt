package launcher

import android.text.InputType
import android.view.ViewGroup
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureView
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.io.File
import java.nio.file.Files

/**
 * Pictures while typing, switched on from the tool box in a chat app's editor: a typed text shows the
 * server's pictures on a bar above the keys, a new text's pictures replace them, and a tapped picture
 * takes the typed text's place in the editor as the file provider's URI of the downloaded picture.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicturesWhileTypingTest {
    @Test
    fun typedTextShowsTheServersPicturesAndATappedOneIsSent() {
        val data = Files.createTempDirectory("server").toFile()
        val url = LocalServers(0, data).start()
        System.setProperty("ime.server.url", url)
        val items = "abc".map {
            writePicture(File(data, "files/rtp/$it.jpg"), 0xFFFF8800.toInt())
            """{"uuid":"$it","url":"${url}files/rtp/$it.jpg","type":"URL","imageType":"JPG"}"""
        }
        File(data, "rtp").mkdirs()
        File(data, "rtp/query.json").writeText("""{"imgIndex":3,"imgTotal":3,"result":[${items.joinToString(",")}]}""")
        val host = Host(InputType.TYPE_CLASS_TEXT)
        host.service.currentInputEditorInfo.packageName = "com.tencent.mm"
        host.allowNetwork()
        assertTrue(host.toolBoxItem("Pictures while typing"))
        assertTrue(host.tapDialog("OK"))

        "nihao".forEach { host.tap(it.toString()) }
        host.tap("space")
        val bar = { host.shownViews(RTPictureView::class.java).firstOrNull() }
        assertTrue(host.idleUntil { (bar()?.adapter?.itemCount ?: 0) > 0 })
        assertEquals(3, bar()!!.adapter.itemCount)
        val (barAt, keysAt) = listOf(bar()!!, host.shownView(SoftKeyboardView::class.java)).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertTrue(barAt + bar()!!.height <= keysAt)
        "wo".forEach { host.tap(it.toString()) }
        host.tap("space")
        repeat(5) { host.idle() }
        assertEquals(3, bar()!!.adapter.itemCount)

        host.tapOn((bar()!!.getChildAt(0) as ViewGroup).getChildAt(0))
        assertTrue(host.idleUntil { host.editor.text.startsWith("content://") })
        assertTrue(host.editor.text.endsWith(".jpg"))
    }
}
