/*
 * Checks FaceDataManager against its data file: getGroups(0) starts with Recent then Smileys, and
 * that second group's faces begin with 1f600 and all have type 1.
 */
package input.core.app.module.emoji.face.data

import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class FaceDataManagerTest {
    @Test
    fun emojiGroupsComeFromTheDataFile() {
        val manager = FaceDataManager.getInstance()
        val groups = manager.getGroups(0)
        assertEquals("Recent", groups[0].name)
        assertEquals("Smileys", groups[1].name)
        val faces = manager.getFaces(0, 1)
        assertEquals("1f600", faces[0].content)
        assertTrue(faces.all { it.type == 1 })
    }
}
