/*
 * Points the input method at a local server started on a new temporary folder, searches the faces
 * for 你好 from the emoji panel, and waits until a shown text view shows the no-content message.
 */
package launcher

import android.text.InputType
import android.widget.TextView
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.nio.file.Files

/** A face search for a word that names none of the server's faces shows the empty state. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceSearchEmptyTest {
    @Test
    fun aSearchWithNoMatchShowsTheEmptyState() {
        // The folder is new and empty, so the server has no face whose name the search could
        // match.
        val url = LocalServers(0, Files.createTempDirectory("server").toFile()).start()
        // The property is set before the Host is built, and so before the Host creates the
        // service.
        System.setProperty("ime.server.url", url)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.searchFaces("nihao", "你好"))
        val empty = host.service.getString(com.vivo.ai.ime.ui.R.string.msg_no_content)
        // The empty state follows a server answer, so this polls, up to ten seconds.
        assertTrue(host.idleUntil { host.views().any { (it as? TextView)?.text?.toString() == empty } })
    }
}
