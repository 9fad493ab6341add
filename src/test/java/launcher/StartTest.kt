package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start's jobs as the launcher runs them: typing pinyin into an editor, and the settings
 * screen. One test, since the application starts once in a process (its trace threads start once).
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun typedPinyinGivesCandidatesSpaceCommitsTheFirstAndSettingsOpen() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in "nihao") assertTrue(key.toString(), host.tap(key.toString()))
        assertTrue(host.candidates().toString(), "你好" in host.candidates())
        assertEquals("", host.editor.text.toString())
        host.tap("space")
        assertEquals("你好", host.editor.text.toString())
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertTrue(screen.window.decorView.isShown)
    }
}
