/*
 * Starts a local HTTP server that serves a canned task-query answer from a temporary folder,
 * points the ime.server.url system property at it, and checks that a task query through the shared
 * service hands the parsed answer to its callback. The answer arrives asynchronously, so the test
 * polls, idling the Robolectric main looper on each round so that any work queued there can run.
 */
package remote

import android.os.Looper
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServers
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AiMemeServiceHolderTest {
    @Test
    fun taskQueryReachesTheServerOfTheSetting() {
        val data = Files.createTempDirectory("server").toFile()
        data.resolve("aimeme/task").mkdirs()
        data.resolve("aimeme/task/query.json").writeText(
            """{"code":200,"result":{"task_id":"t1","status":2,"finished":true,"images_url":["http://x/1.png"]}}"""
        )
        val server = LocalServers(0, data)
        // The previous value is kept so the finally block can restore it, or clear the property if
        // it was unset, and later tests see the setting they expect.
        val old = System.getProperty("ime.server.url")
        System.setProperty("ime.server.url", server.start())
        try {
            var answer: AiMemeInfo? = null
            AiMemeServiceHolder.service.aiMemesTaskQuery("t1") { answer = it }
            // Waits at most ten seconds, sleeping 20 ms and then draining the main looper on each
            // pass.
            val deadline = System.currentTimeMillis() + 10_000
            while (answer == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // If the deadline passed without an answer, the !! throws here and the test fails.
            assertEquals(200, answer!!.code)
            assertEquals("t1", answer!!.result.task_id)
            assertTrue(answer!!.result.finished)
            assertEquals(listOf("http://x/1.png"), answer!!.result.images_url)
        } finally {
            server.stop()
            if (old == null) System.clearProperty("ime.server.url") else System.setProperty("ime.server.url", old)
        }
    }
}
