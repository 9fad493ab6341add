package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Handwriting over the keys, turned on as the toolbar's keyboard-write item does: 十 drawn over
 * the nine-key keyboard gets the stand-in's candidates and a pick commits it, while taps still
 * type their keys (n i h a o gives 你好); a written character goes in before a symbol that follows it.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyboardHandwritingTest {
    @Test
    fun aStrokeOverTheKeysGivesCandidatesAndATapTypes() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        ImeSettings.instance.setBooleanValue("handwritingKeyboardSwitch", true)
        PresentManager.getInstance().getCurrentPresent().refreshSoftView()
        val keys = host.shownView(SoftKeyboardView::class.java)
        host.writeCross(keys)
        assertEquals(listOf("二", "十", "人", "几"), host.candidates())
        assertTrue(host.pick("十"))
        for (key in "nihao") assertTrue(host.tap(key.toString()))
        assertTrue(host.pick("你好"))
        assertEquals("十你好", host.editor.text.toString())
        host.writeCross(keys) // 二, written, goes in before the symbol page's "，"
        assertTrue(host.tap("symbol") && host.tap("，"))
        assertEquals("十你好二，", host.editor.text.toString())
    }
}
