package launcher

import android.graphics.BitmapFactory
import android.net.Uri
import android.text.InputType
import android.widget.ImageView
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchTask
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import facemodel.FaceSearchModel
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
        writePicture(File(data, "files/emoticons/你好呀.png"), 0xFFFF8800.toInt())
        writePicture(File(data, "files/emoticons/再见.png"), 0xFF0088FF.toInt())
        val url = LocalServers(0, data).start()
        System.setProperty("ime.server.url", url)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // An editor that takes pictures.
        val received = ArrayList<Uri>()
        host.editor.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> received.add(payload.clip.getItemAt(0).uri); null }
        EditorInfoCompat.setContentMimeTypes(host.service.currentInputEditorInfo, arrayOf("image/*"))

        assertTrue(host.searchFaces("nihao", "你好"))
        val faces = {
            host.views().filter { view ->
                view is ImageView && view.drawable != null && generateSequence(view.parent) { it.parent }.any { it is FaceSearchResultView }
            }
        }
        assertTrue(host.idleUntil { faces().isNotEmpty() })
        assertEquals(1, faces().size)
        host.tapOn(faces()[0])
        assertTrue(host.idleUntil { received.isNotEmpty() })
        // The file provider's URI names the picture in the cache folder: the face found.
        val bytes = File(host.service.cacheDir, received[0].lastPathSegment!!).readBytes()
        val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(0xFFFF8800.toInt(), picture.getPixel(0, 0))
        // A network error answering a later page leaves its error row alone in the list, and the
        // list is told so: the rows that it is told of are the rows that the adapter holds.
        val results = host.shownView(FaceSearchResultView::class.java)
        var told = results.adapter.itemCount
        results.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = results.adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
        })
        DispatchTask(15, FaceSearchModel(code = -2), results).run()
        host.idle()
        assertEquals(1, results.adapter.itemCount)
        assertEquals(1, told)
    }
}
