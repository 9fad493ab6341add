/*
 * Builds a zip that holds one word file in a subfolder, extracts it into the folder where the zip
 * sits, and parses the result. The archive is expected to be deleted after extraction. Blank lines
 * are dropped and words trimmed, leaving two words, and the parsed data must point at the target
 * folder.
 */
package dict

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DictFileOpsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun archiveIsUnpackedAndItsWordsRead() {
        val target = tmp.newFolder("hot")
        val zip = File(target, "hotDict.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("words/hot.txt"))
            // Holds an empty line and a word with spaces on both sides.
            out.write("你好\n\n 世界 \n".toByteArray())
            out.closeEntry()
        }

        val dir = DictFileOps.extractDict(zip.path, target.path)
        val data = DictFileOps.parseDict(dir)

        assertFalse(zip.exists())
        assertEquals(listOf("你好", "世界"), data.words)
        assertEquals(target, data.dir)
    }
}
