/*
 * Starts the full program and switches the skin engine to the default skin in the assets. It
 * checks that the engine then reports the default theme and that a nine-key style loads with both
 * normal and pressed backgrounds. It also checks that the skin database keeps a theme_id row whose
 * data is 0.
 */
package app.skin.theme

import appcontext.AppContextHolder
import com.vivo.ai.ime.IMEApp
import com.xiaojinzi.component.impl.service.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import launcher.ProgramRunner
import launcher.ProgramStart
import skindb.SkinDatabase
import themeid.SkinEngineService

@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class)
class DefaultSkinTest {
    @Test
    fun theDefaultSkinLoadsFromTheAssetsAndItsThemeIdIsKept() {
        // The registered skin service is cast to the concrete engine so its switching and style
        // calls can be made.
        val engine = ServiceManager.get(SkinEngineService::class.java) as SkinCoreEngine

        engine.switchTheme("skin/default", true, false, false)

        assertTrue(engine.isDefaultTheme())
        val key = engine.loadStyle("KEY_py9_ABC")!!
        assertNotNull(key.backgroundImage)
        assertNotNull(key.backgroundImagePress)
        val db = SkinDatabase.getInstance(AppContextHolder.getAppContext())!!
        // use closes the cursor even when an assertion inside fails.
        db.query("skin", arrayOf("data"), "cmd = ?", arrayOf("theme_id"), null, null, null).use {
            assertTrue(it.moveToFirst())
            assertEquals("0", it.getString(0))
        }
    }
}
