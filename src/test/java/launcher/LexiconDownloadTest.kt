/*
 * Serves a lexicon from a local server over a temporary directory, downloads it through the
 * settings screens, and checks that pinyin "beijing" offers 北京 only while the lexicon is
 * installed. The server's files are written before the host starts: a main label list, a
 * second-level list pointing at the file's address, and the file itself. The same offers helper
 * runs before the download, after it and after the delete. The server is stopped in finally
 * whatever fails.
 */
package launcher

import android.text.InputType
import app.storage.MmkvStore
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.setting.activity.SettingsActivity
import ime.EncryptionType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.nio.file.Files

/**
 * A lexicon from the settings' lexicon download: its label and list come from the local server,
 * its download lists it among the local lexicons (the key box's key that decrypts it is not stored)
 * and its words come up while typing; deleting it there takes them away again.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LexiconDownloadTest {
    @Test
    fun aDownloadedLexiconsWordsComeUpWhileTyping() {
        val data = Files.createTempDirectory("server").toFile()
        val server = LocalServers(0, data)
        val url = server.start()
        System.setProperty("ime.server.url", url)
        data.resolve("extra").mkdirs()
        data.resolve("extra/getDownLoadMainLabels.json").writeText("""[{"labelId":"10","labelName":"Places","childNum":1}]""")
        data.resolve("file").mkdirs()
        // The file address is built from the server's own address, and the encryption field takes
        // the mode value of AES_GCM.
        data.resolve("file/getDownLoadLabel2List.json").writeText("""[{"labelId":"1001","labelName":"Cities","fileMd5":"m1",
            "fileUrl":"${url}files/1001.aiq","wordsNum":2,"encryption":${EncryptionType.AES_GCM.mode()}}]""")
        data.resolve("files").mkdirs()
        data.resolve("files/1001.aiq").writeText("bei'jing 北京\nshang'hai 上海\n")
        try {
            val host = Host(InputType.TYPE_CLASS_TEXT)
            fun offers(word: String): Boolean {
                for (key in "beijing") host.tap(key.toString())
                val offered = word in host.candidates()
                // Seven deletes clear the seven typed letters, so each call starts from an empty
                // composition.
                repeat(7) { host.tap("delete") }
                return offered
            }
            assertFalse(offers("北京"))

            val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
            assertTrue(host.tapView("Lexicon", settings) && host.tapView("Lexicon download", settings))
            assertTrue(host.tapDialog("Dialog agree"))
            val labels = host.opened()!!.window.decorView
            // idleUntil retries the tap while the label list loads, and the label text carries the
            // childNum, 1, in full-width parentheses.
            assertTrue(host.idleUntil { host.tapView("Places（1）", labels) })
            val list = host.opened()!!
            assertTrue(host.idleUntil { host.tapView(list.getString(R.string.download), list.window.decorView) })

            val local = Robolectric.buildActivity(LocalLexiconActivity::class.java).setup().get().window.decorView
            assertTrue(host.idleUntil { host.dump(local).contains("\"Cities\"") })
            assertTrue(offers("北京"))
            assertNull(MmkvStore.instance.mmkv.decodeBytes("crypt_key"))

            assertTrue(host.tapView("Edit", local) && host.tapView("Cities", local) && host.tapView("Dialog delete", local))
            assertTrue(host.tapDialog("Delete"))
            // Waits until the local list no longer shows the lexicon before typing again, so the
            // last check sees it removed.
            assertTrue(host.idleUntil { !host.dump(local).contains("\"Cities\"") })
            assertFalse(offers("北京"))
        } finally {
            server.stop()
        }
    }
}
