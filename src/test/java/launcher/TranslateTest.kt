/*
 * Sets the program's server address through a system property before the host is built, gives the
 * active network an internet capability, then drives the translate bar through the host's taps. It
 * waits for the server's reply before committing it.
 */
package launcher

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.permission.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LocalServers
import translate.TranslateModule
import java.nio.file.Files

/**
 * The toolbar's translate item (the network allowed on its dialog) shows the translate bar; Chinese
 * typed into it comes back translated by the server, and the confirm button commits the translation.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TranslateTest {
    @Test
    fun typedChineseIsCommittedTranslated() {
        // Port 0 lets the local server take any free port, and whatever start() returns becomes
        // the property. It must be set before the Host is built.
        System.setProperty("ime.server.url", LocalServers(0, Files.createTempDirectory("server").toFile()).start())
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val connectivity = host.activity.getSystemService(ConnectivityManager::class.java)
        // The shadowed capabilities for the active network gain INTERNET, so checks made through
        // NetworkCapabilities see a connected network.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        assertTrue(host.tap("Translate"))
        // The agree button is looked up by its string resource inside the latest dialog's window,
        // not in the input view.
        assertTrue(host.tapView(host.activity.getString(R.string.dialog_agree), ShadowDialog.getLatestDialog().window!!.decorView))
        val bar = TranslateModule.getTranslatePresent().translateView!!
        assertTrue(bar.isShown)
        "nihao".forEach { host.tap(it.toString()) }
        assertTrue(host.pick("你好"))
        assertEquals("你好", bar.inputEditText.text.toString())
        // Idles at most 100 times, and stops idling as soon as translatedText is non-empty, since
        // the reply does not arrive at once.
        repeat(100) { if (bar.translatedText.isEmpty()) host.idle() }
        // The confirm button is tapped by its own current label.
        assertTrue(host.tap(bar.confirmButton.text.toString()))
        assertEquals("hello", host.editor.text.toString())
    }
}
