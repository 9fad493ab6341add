package launcher

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.InputType
import android.widget.ImageView
import androidx.core.view.inputmethod.EditorInfoCompat
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.kb.emoji.R
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import server.LocalServers
import java.io.File
import java.nio.file.Files

/**
 * From the emoji panel's search, a word typed on the keyboard finds the server's faces named by it
 * (one of two), and a tapped face goes into an editor that takes pictures.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceSearchTest {
    @Test
    fun aSearchedWordShowsItsFacesAndATapCommitsOne() {
        val data = Files.createTempDirectory("server").toFile()
        File(data, "files/emoticons").mkdirs()
        for ((name, colour) in listOf("你好呀.png" to 0xFFFF8800.toInt(), "再见.png" to 0xFF0088FF.toInt())) {
            File(data, "files/emoticons/$name").outputStream().use {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        val url = LocalServers(0, data).start()
        System.setProperty("ime.server.url", url)
        ShadowSystemProperties.override("ime.server.url", url)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // An editor that takes pictures.
        val received = ArrayList<Uri>()
        host.editor.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received.add(payload.clip.getItemAt(0).uri); null }
        EditorInfoCompat.setContentMimeTypes(host.service.currentInputEditorInfo, arrayOf("image/*"))

        PresentManager.instance.showByToolBar(9)
        host.idle()
        // The panel's search button, by its handler until the panel's title bar shows.
        FaceKeyboardContainer.handleClick(host.views().filterIsInstance<FaceKeyboardContainer>().single())
        host.idle()
        for (key in "nihao") assertTrue(host.tap(key.toString()))
        assertTrue(host.pick("你好"))
        assertTrue(host.tap(host.service.getString(R.string.face_search)))
        val faces = {
            host.views().filter { view ->
                view is ImageView && view.drawable != null && generateSequence(view.parent) { it.parent }.any { it is FaceSearchResultView }
            }
        }
        assertTrue(host.waitFor { faces().isNotEmpty() })
        assertEquals(1, faces().size)
        host.tapOn(faces()[0])
        assertTrue(host.waitFor { received.isNotEmpty() })
        // The file provider's URI names the picture in the cache folder: the face found.
        val bytes = File(host.service.cacheDir, received[0].lastPathSegment!!).readBytes()
        val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(0xFFFF8800.toInt(), picture.getPixel(0, 0))
    }
}
