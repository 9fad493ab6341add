package launcher

import android.text.InputType
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.commonphrase.CommonPhraseViewPager2Adapter
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The common phrase panel (the toolbar's QUICK_PHRASES item): its add button opens the phrase
 * editor, and the saved phrases are listed; a tap commits one, and a long phrase's menu shows it
 * whole on the detail page. Once the keyboard shows again, typing a phrase's title offers it, and a
 * tap commits it.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhrasePanelTest {
    @Test
    fun addedPhrasesAreListedCommittedAndShownWhole() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val phrases = { assertTrue(host.tap("Quick phrases")) }
        val long = ("A long phrase: " + "the quick brown fox jumps over the lazy dog. ".repeat(3)).trim()
        phrases()
        for ((title, content) in listOf("明天" to "明天上午九点开会", "" to long)) {
            assertTrue(host.tap("Desc add"))
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val editor = Robolectric.buildActivity(AddAndEditPhrasesActivity::class.java, intent).setup().get()
            editor.findViewById<EditText>(R.id.edit_phrases_title).setText(title)
            editor.findViewById<EditText>(R.id.edit_phrases_content).setText(content)
            assertTrue(host.tapView("Edit phrases btn save", editor.window.decorView))
            assertTrue(editor.isFinishing)
        }
        assertTrue(host.tap("Back")) // the panel shows the phrases when it opens again
        phrases()
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("明天上午九点开会", long)))
        assertTrue(host.tap("More")) // the first row's, the newest phrase: the long one
        val pages = host.shownViews(ViewPager2::class.java).first().adapter as CommonPhraseViewPager2Adapter
        assertTrue(host.tapView("Clipboard check", pages.getAdapterByPosition(0)!!.popupWindow!!.listView!!.rootView))
        assertTrue(host.texts().toString(), "Phrases detail" in host.texts() && long in host.texts())
        assertTrue(host.tap("Back"))
        assertTrue(host.tap("明天上午九点开会"))
        assertEquals("明天上午九点开会", host.editor.text.toString())
        host.hide() // the keyboard shown again offers the phrase for its title's pinyin
        host.show()
        for (key in "mingtian") assertTrue(host.tap(key.toString()))
        assertTrue(host.candidates().toString(), host.pick("明天上午九点开会"))
        assertEquals("明天上午九点开会".repeat(2), host.editor.text.toString())
    }
}
