/*
 * Checks the shared asset loader three ways. JSON and drawable files are read from a storage path,
 * with null for a missing file. Each load of a skin image gives its own object, so an alpha change
 * on one does not leak into another. Its singleton fields hold one instance whichever is reached
 * first in a fresh class loader.
 */
package assets

import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLClassLoader
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AssetLoaderTest {
    @Test
    fun skinFilesAreReadFromStorage() {
        val context = RuntimeEnvironment.getApplication()
        val file = File.createTempFile("anim", ".json")
        file.writeText("{\"frames\": 12}")
        val loader = AssetLoader.getInstance()
        // The JSON file is read from an ordinary file path and parsed, so frames comes back as 12.
        assertEquals(12, loader.readSdcardJson(context, file.path)!!.getInt("frames"))
        // A missing path gives null for both JSON and drawable loads, not an exception.
        assertNull(loader.readSdcardJson(context, file.path + ".missing"))
        assertNull(loader.loadDrawable(file.path + ".missing"))
        file.delete()
    }

    /** Each caller gets its own copy, so an alpha set on one skin image does not show on another. */
    @Test
    @Config(application = AppContextHolder::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachLoadedSkinImageKeepsItsOwnAlpha() {
        val file = File.createTempFile("key", ".png")
        // A blank 4 by 4 ARGB PNG is enough for the loader to decode a drawable.
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", file)
        val loader = AssetLoader.getInstance()
        loader.loadDrawable(file.path)!!.alpha = 100
        // The second load starts at full alpha 255 even though the first load's drawable was set
        // to 100.
        assertEquals(255, loader.loadDrawable(file.path)!!.alpha)
        file.delete()
    }

    /** The loader is one object under all its names, whichever name is reached first (DictTask's preload takes Holder). */
    @Test
    fun theHolderReachedFirstHoldsTheSameLoader() {
        // This class loader defines the AssetLoader classes itself from target/classes and
        // delegates every other class, so their static state starts fresh in this test.
        val fresh = object : URLClassLoader(arrayOf(File("target/classes").toURI().toURL()), javaClass.classLoader) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> = if (!name.startsWith("assets.AssetLoader")) {
                super.loadClass(name, resolve)
            } else synchronized(getClassLoadingLock(name)) { findLoadedClass(name) ?: findClass(name) }
        }
        // Reading the Holder field first is the order under test; both names on the outer class
        // must then give that same object.
        val holder = fresh.loadClass("assets.AssetLoader\$Holder").getField("instance").get(null)
        assertNotNull(holder)
        assertSame(holder, fresh.loadClass("assets.AssetLoader").getField("instance").get(null))
        assertSame(holder, fresh.loadClass("assets.AssetLoader").getField("Instance").get(null))
    }
}
