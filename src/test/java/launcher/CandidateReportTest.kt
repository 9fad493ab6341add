/*
 * Points the report URL at a local server, types nihao and commits with space, then polls the
 * server's record of reports until one whose event ends in 10006 arrives, and checks that its
 * wd_num is 2.
 */
package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.net.URL
import java.nio.file.Files

/**
 * With the network allowed and the report setting on the local server, typing pinyin and
 * committing the first candidate sends the commit's candidate report (event 10006) to /report.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CandidateReportTest {
    @Test
    fun typingAndCommittingSendTheCandidateReport() {
        val url = LocalServers(0, Files.createTempDirectory("server").toFile()).start()
        System.setProperty("ime.report.url", url + "report")
        val host = Host(InputType.TYPE_CLASS_TEXT)
        host.allowNetwork()
        for (key in listOf("n", "i", "h", "a", "o", "space")) assertTrue(key, host.tap(key))
        var reports = JSONArray()
        // Each element of the array is itself a JSON string, parsed here, and events are matched
        // by their ending.
        val sent = { (0 until reports.length()).map { JSONObject(reports.getString(it)) }.filter { it.getString("event").endsWith("10006") } }
        // For up to 50 rounds, while no candidate report is found, the server's record at /report
        // is fetched again and the host idles, so reports sent late are still picked up.
        repeat(50) { if (sent().isEmpty()) reports = JSONArray(URL(url + "report").readText()).also { host.idle() } }
        // single fails if the commit sent more than one such report, and the whole array is the
        // message on failure.
        assertEquals(reports.toString(), "2", sent().single().getJSONObject("params").getString("wd_num"))
    }
}
