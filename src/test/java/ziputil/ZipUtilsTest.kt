/*
 * Zips two folders under a base path, leaving out one excluded subfolder, then unzips into a fresh
 * folder. Entries must come back at their paths relative to the base, so files/db/a.txt returns as
 * restored/files/db/a.txt, while cache/skip/b.txt must not return at all. TemporaryFolder deletes
 * all of these trees after the test.
 */
package ziputil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class ZipUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun zippedFoldersComeBackUnderTheBaseWithoutTheExcludedOnes() {
        val base = tmp.newFolder("data")
        File(base, "files/db").mkdirs()
        File(base, "files/db/a.txt").writeText("a")
        File(base, "cache/skip").mkdirs()
        File(base, "cache/skip/b.txt").writeText("b")
        File(base, "cache/c.txt").writeText("c")
        // The out folder is never created here, so zip has to create the parent of its target
        // itself.
        val zip = File(tmp.root, "out/backup.zip").path

        ZipUtils.zip(base.path, listOf("${base.path}/files", "${base.path}/cache"), listOf("${base.path}/cache/skip"), zip, null)
        val restored = tmp.newFolder("restored")
        ZipUtils.unzip(zip, restored.path, null)

        assertEquals("a", File(restored, "files/db/a.txt").readText())
        assertEquals("c", File(restored, "cache/c.txt").readText())
        // Only the excluded subtree is dropped; its sibling cache/c.txt came back above.
        assertFalse(File(restored, "cache/skip/b.txt").exists())
    }
}
