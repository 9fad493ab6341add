package launcher

import android.text.InputType
import app.network2.WebSocketNetwork
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.net.ServerSocket
import java.nio.file.Files

/**
 * From the start with the server setting on the local server and the network allowed: pinyin for
 * which the engine's tables have no whole word brings the server's cloud word onto the candidate bar.
 * The server is down at first: the socket's reconnect tries and waits between tries, and once the
 * server is up its next try connects.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudWordsTest {
    companion object {
        private val port = ServerSocket(0).use { it.localPort }

        @JvmStatic
        @BeforeClass
        fun serverSetting() {
            System.setProperty("ime.server.url", "http://127.0.0.1:$port/")
        }
    }

    @Test
    fun anInputTheTablesLackBringsTheServersCloudWord() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        host.allowNetwork()
        // the first input that the tables lack tries the socket while the server is down; the server
        // comes up during the user's pause, and the user types on once the reconnect has connected
        for (key in "nihaom") assertTrue(host.tap(key.toString()))
        repeat(20) { host.idle() }
        LocalServers(port, Files.createTempDirectory("server").toFile()).start()
        repeat(60) { if (WebSocketNetwork.manager!!.connection.state != 2) host.idle() }
        assertTrue(host.tap("a"))
        repeat(50) { if ("你好吗" !in host.candidates()) host.idle() }
        assertTrue(host.candidates().toString(), "你好吗" in host.candidates())
    }
}
