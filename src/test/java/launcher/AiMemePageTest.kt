/*
 * Drives the keyboard from the emoji panel to the AI meme page against a local server whose folder
 * holds the page's config, the task's create and query answers and the result picture. The
 * server's URL goes into a system property before the keyboard starts; the test waits for the
 * Cartoon style, picks Cat, Dog and Cartoon, creates, and waits for an image view inside an
 * AIMemeResultView to get a drawable.
 */
package launcher

import android.text.InputType
import android.widget.ImageView
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeResultView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LocalServers
import java.io.File
import java.nio.file.Files

/**
 * The AI meme page lists the server's subjects and styles; a creation of the picked ones runs as
 * the server's task until its result image shows.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiMemePageTest {
    @Test
    fun theCreatedTasksImageShows() {
        val data = Files.createTempDirectory("server").toFile()
        File(data, "aimeme/task").mkdirs()
        // This picture is what the query answer's images_url points at, so the result view loads
        // it from the same server.
        writePicture(File(data, "files/dog.png"), 0xFFFF8800.toInt())
        val url = LocalServers(0, data).start()
        // Set before the Host below starts the keyboard.
        System.setProperty("ime.server.url", url)
        File(data, "aimeme/config.json").writeText(
            """{"code":200,"result":{"subject_info":[{"subject_name":"Cat","subject_key":"cat"},{"subject_name":"Dog","subject_key":"dog"}],
            "style_info":[{"subject_name":"Cartoon","subject_key":"cartoon"}]}}"""
        )
        File(data, "aimeme/task/create.json").writeText("""{"code":200,"result":{"task_id":"t1","status":0,"task_eta":1.0}}""")
        // The answer is marked finished with status 2 and names the picture by the server's own
        // URL, which already ends with a slash.
        File(data, "aimeme/task/query.json").writeText(
            """{"code":200,"result":{"task_id":"t1","status":2,"finished":true,"images_url":["${url}files/dog.png"],"subject":"Dog","style":"Cartoon"}}"""
        )
        val host = Host(InputType.TYPE_CLASS_TEXT)
        host.allowNetwork()
        for (label in listOf("Emoji", "Memes", "AI create")) assertTrue(label, host.tap(label))
        // The styles come from the server after the page opens, so the test idles until Cartoon
        // shows before tapping.
        assertTrue(host.idleUntil { host.views().any { (it as? android.widget.TextView)?.text == "Cartoon" } })
        for (label in listOf("Cat", "Dog", "Cartoon", "Create")) assertTrue(label, host.tap(label))
        assertTrue(host.idleUntil {
            // Walks up each ImageView's parents, so only an image inside the result view counts,
            // not any other drawable on screen.
            host.views().any { it is ImageView && it.drawable != null && generateSequence(it.parent) { p -> p.parent }.any { p -> p is AIMemeResultView } }
        })
    }
}
