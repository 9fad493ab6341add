/*
 * Checks that choosing a mechanical skin preset downloads it from a local server and changes the
 * keyboard's look. The network shadow reports an internet capability before the host starts. The
 * input view is then rendered to a temporary PNG, and one pixel near its bottom left corner is
 * sampled before and after the preset is tapped and the dialog is agreed to.
 */
package launcher

import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LocalServers
import java.io.File
import java.nio.file.Files

/**
 * A preset of the mechanical skin page: tapped (network allowed), it downloads from the local
 * server, applies, and the keyboard redraws in its colours.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MechanicalSkinTest {
    @Test
    fun aChosenPresetSkinDownloadsAndTheKeyboardRedraws() {
        val server = LocalServers(0, Files.createTempDirectory("server").toFile())
        System.setProperty("ime.server.url", server.start())
        // Marks the active network as having internet, with no transport type added, before the
        // host and the skin page are created.
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, internet)
        try {
            val host = Host(InputType.TYPE_CLASS_TEXT)
            val keyboard = File.createTempFile("keyboard", ".png")
            // The keyboard's bottom left corner, its background.
            fun corner(): Int = Host.png(host.inputView, keyboard).let { BitmapFactory.decodeFile(keyboard.path).run { getPixel(4, height - 4) } }
            // Sampled at (4, height − 4), four pixels in from the left and bottom edges of the
            // rendered input view.
            val before = corner()

            val page = Robolectric.buildActivity(MechanicalSkinSettingActivity::class.java).setup().get().window.decorView
            assertTrue(host.idleUntil { host.tapView("Mechanical 1", page) })
            assertTrue(host.tapDialog("Dialog agree"))
            // Keeps idling until the sampled pixel differs, which covers both the download and the
            // redraw. The assert that follows repeats the check so that a failure reports both
            // colours.
            assertTrue(host.idleUntil { corner() != before })
            assertNotEquals(before, corner())
        } finally {
            server.stop()
        }
    }
}
