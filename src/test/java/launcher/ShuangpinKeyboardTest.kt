package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.ShuangpinSchemeSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The shuangpin keyboard chosen on the keyboard choice panel types in the scheme chosen on the
 * scheme screen: "hao" is "hc" in Xiaohe and "hk" in Sogou, where "hc" is no syllable.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShuangpinKeyboardTest {
    @Test
    fun twoKeyCodesGiveTheSyllablesOfTheChosenScheme() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for ((scheme, keys) in listOf("xiaohe" to "nihc", "sogou" to "nihk")) {
            val screen = Robolectric.buildActivity(ShuangpinSchemeSettingActivity::class.java).setup().get()
            assertTrue(host.tapView("Shuangpin version $scheme", screen.window.decorView))
            screen.finish()
            assertTrue(host.chooseKeyboard("Keyboard switch pinyin shuangpin"))
            for (key in keys) host.tap(key.toString())
            assertTrue(host.candidates().toString(), host.pick("你好"))
            assertTrue(host.pick("的")) // a word that follows 你好; then none follows and the tool bar shows again
        }
        assertEquals("你好的你好的", host.editor.text.toString())
        for (key in "nihc") host.tap(key.toString())
        assertEquals(listOf("你", "ni'hc"), host.candidates())
    }
}
