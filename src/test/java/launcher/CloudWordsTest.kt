package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.nio.file.Files

/**
 * From the start with the server setting on the local server and the network allowed: pinyin for
 * which the engine's tables have no whole word brings the server's cloud word onto the candidate bar.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudWordsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serverSetting() {
            System.setProperty("ime.server.url", LocalServers(0, Files.createTempDirectory("server").toFile()).start())
        }
    }

    @Test
    fun anInputTheTablesLackBringsTheServersCloudWord() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        host.allowNetwork()
        // the first input that the tables lack opens the socket; the user pauses, then types on
        for (key in "nihaom") assertTrue(host.tap(key.toString()))
        repeat(20) { host.idle() }
        assertTrue(host.tap("a"))
        repeat(50) { if ("你好吗" !in host.candidates()) host.idle() }
        assertTrue(host.candidates().toString(), "你好吗" in host.candidates())
    }
}
