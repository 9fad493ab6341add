/*
 * Checks that DictDownloader copies a listed file into the folder that dictDir gives for the same
 * number, keeping its name and text, and that a listed path with no file behind it makes download
 * return false.
 */
package engine

import com.xiaojinzi.component.Component
import com.xiaojinzi.component.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DictDownloaderTest {
    @Test
    fun downloadedFilesGoIntoTheKernelsFolderAndAMissingOneFails() {
        Component.init(false, Config.with(RuntimeEnvironment.getApplication()).build())
        val file = File.createTempFile("hot", ".aiq").apply { writeText("words") }
        // The same number 4 goes to download and to dictDir, so the copy is looked for where this
        // call put it.
        assertTrue(DictDownloader.download(4, listOf(file.path), null))
        assertEquals("words", File(DictDownloader.dictDir(4), file.name).readText())
        assertFalse(DictDownloader.download(4, listOf(file.path + ".gone"), null))
    }
}
