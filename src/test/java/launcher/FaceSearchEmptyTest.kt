package launcher

import android.text.InputType
import android.widget.TextView
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.kb.emoji.R
import ime.present.PresentManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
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
        val url = LocalServers(0, Files.createTempDirectory("server").toFile()).start()
        System.setProperty("ime.server.url", url)
        ShadowSystemProperties.override("ime.server.url", url)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        PresentManager.instance.showByToolBar(9)
        host.idle()
        // The panel's search button, by its handler until the panel's title bar shows.
        FaceKeyboardContainer.handleClick(host.views().filterIsInstance<FaceKeyboardContainer>().single())
        host.idle()
        for (key in "nihao") assertTrue(host.tap(key.toString()))
        assertTrue(host.pick("你好"))
        assertTrue(host.tap(host.service.getString(R.string.face_search)))
        val empty = host.service.getString(com.vivo.ai.ime.ui.R.string.msg_no_content)
        assertTrue(host.waitFor { host.views().any { (it as? TextView)?.text?.toString() == empty } })
    }
}
