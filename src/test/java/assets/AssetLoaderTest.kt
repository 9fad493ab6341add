package assets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssetLoaderTest {
    @Test
    fun skinFilesAreReadFromStorage() {
        val context = RuntimeEnvironment.getApplication()
        val file = File.createTempFile("anim", ".json")
        file.writeText("{\"frames\": 12}")
        val loader = AssetLoader.getInstance()
        assertEquals(12, loader.readSdcardJson(context, file.path)!!.getInt("frames"))
        assertNull(loader.readSdcardJson(context, file.path + ".missing"))
        assertNull(loader.loadDrawable(file.path + ".missing"))
        file.delete()
    }
}
