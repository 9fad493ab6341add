package launcher

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.MultiKeyboardActivity
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LocalServers
import java.nio.file.Files

/**
 * The Japanese keyboard: its pack is downloaded on the multi-keyboard screen from the server of
 * the setting (the local server stand-in) and installed; chosen on the keyboard choice panel, the
 * keyboard stays up, typed romaji give kana and kanji candidates and a chosen one is committed;
 * its symbol key opens its own symbol keyboard (type 51).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JapaneseKeyboardTest {
    @Test
    fun theDownloadedKeyboardTurnsRomajiIntoKanjiAndOpensItsSymbols() {
        val server = LocalServers(0, Files.createTempDirectory("server").toFile())
        System.setProperty("ime.server.url", server.start())
        try {
            val host = Host(InputType.TYPE_CLASS_TEXT)
            // The device is on Wi-Fi, where a download starts without the mobile data warning.
            val network = host.activity.getSystemService(ConnectivityManager::class.java)!!
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(network).setNetworkCapabilities(network.activeNetwork, wifi)

            val screen = Robolectric.buildActivity(MultiKeyboardActivity::class.java).setup().get().window.decorView
            assertTrue(host.tapView("Multi download", screen))
            assertTrue(host.tapView("Dialog agree", ShadowDialog.getLatestDialog().window!!.decorView))
            repeat(50) { if ("Multi delete" !in host.texts(screen)) host.idle() }
            assertTrue(host.texts(screen).toString(), "Multi delete" in host.texts(screen))

            assertTrue(host.chooseKeyboard("Keyboard switch japan 26"))
            for (key in "nihon") host.tap(key.toString())
            assertEquals(20, PresentManager.getInstance().currentPresentType)
            assertEquals(listOf("日本", "二本", "にほん", "ニホン"), host.candidates())
            assertTrue(host.pick("日本"))
            assertEquals("日本", host.editor.text.toString())

            assertTrue(host.tap("symbol"))
            assertEquals(51, PresentManager.getInstance().currentPresentType)
            assertTrue(host.tap("，"))
            assertEquals("日本，", host.editor.text.toString())
        } finally {
            server.stop()
        }
    }
}
