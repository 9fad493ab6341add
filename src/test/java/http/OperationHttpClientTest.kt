/*
 * Serves files from a temporary folder with LocalServers and drives OperationHttpClient against
 * it. A POST to gameScene/list comes back parsed by GameSceneFetcher with code 0, an unknown path
 * gives code 404, and once the server is stopped execute returns null. An HTML page sent through
 * enqueue, whose parser builds a JSONObject, ends in onError with the client's LOCAL code.
 */
package http

import android.os.Looper
import db.GameSceneFetcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServers
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class OperationHttpClientTest {
    @Test
    fun gameListIsFetchedAndParsed() {
        val data = Files.createTempDirectory("server").toFile()
        data.resolve("gameScene").mkdirs()
        // The request for gameScene/list is expected to be answered with this file's text.
        data.resolve("gameScene/list.json").writeText("""[{"id":3,"gameName":"Kings","packageName":"com.game","modifyTime":7}]""")
        // Port 0 lets the system pick a free port; start returns the base URL, to which paths are
        // appended directly.
        val server = LocalServers(0, data)
        val base = server.start()
        try {
            val request = HttpRequest.Builder().url(base + "gameScene/list").method(HttpRequest.Method.POST).body().build()
            val scene = OperationHttpClient.Executor.instance.execute(request, GameSceneFetcher())!!
            assertEquals(0, scene.code)
            assertEquals("com.game", scene.data!![0].packageName)
            val missing = HttpRequest.Builder().url(base + "gameScene/none").build()
            assertEquals(404, OperationHttpClient.Executor.instance.execute(missing, GameSceneFetcher())!!.code)
        } finally {
            server.stop()
        }
        // The server is stopped by now, so nothing listens at base and execute answers null.
        val closed = HttpRequest.Builder().url(base + "gameScene/list").build()
        assertNull(OperationHttpClient.Executor.instance.execute(closed, GameSceneFetcher()))
    }

    @Test
    fun anAnswerThatIsNoJsonComesToOnError() {
        val data = Files.createTempDirectory("server").toFile()
        data.resolve("files").mkdirs()
        // The page is HTML, so the parser's JSONObject constructor throws on it.
        data.resolve("files/page").writeText("<html>Sign in to this network</html>")
        val server = LocalServers(0, data)
        val base = server.start()
        try {
            var error: Int? = null
            OperationHttpClient.Holder.instance.enqueue(HttpRequest.Builder().url(base + "files/page").build(), object : ErrorCallback {
                override fun getParser() = ErrorCallback.Parser { JSONObject(it) }
                override fun onError(code: Int, trace: String) { error = code }
                override fun onSuccess(code: Int, data: Any?) {}
            })
            // Each round sleeps 50 ms and runs what is queued on the main looper, for at most 100
            // rounds, about five seconds, until onError has set error.
            repeat(100) { if (error == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
            assertEquals(OperationHttpClient.ErrorCode.LOCAL.code, error)
        } finally {
            server.stop()
        }
    }
}
