/*
 * Saves two phrases through the phrase editor, then opens the phrase list screen, checks that both
 * contents are shown, and deletes one through edit mode. Each editor is built from the intent that
 * the launcher's call just started. The list screen is built only after both saves, so its setup
 * sees both stored phrases. The last check filters the shown texts down to the two contents, so
 * other labels on the screen don't change the result.
 */
package launcher

import android.text.InputType
import android.widget.EditText
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import editor.PhraseEditorLauncher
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
 * The phrase list screen (MyPhrasesActivity) lists the phrases that the editor saved; a long press
 * starts edit mode, where a picked phrase is deleted by the bottom menu.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPhrasesTest {
    @Test
    fun thePhrasesAreListedAndOneIsDeleted() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val app = RuntimeEnvironment.getApplication()
        for ((title, content) in listOf("地址" to "幸福路1号", "邮箱" to "a@b.cn")) {
            // Under Robolectric a started activity is only recorded, so the next line builds the
            // editor by hand from the intent this call recorded.
            PhraseEditorLauncher(app).show(0, null, false)
            val editor = Robolectric.buildActivity(AddAndEditPhrasesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            editor.findViewById<EditText>(R.id.edit_phrases_title).setText(title)
            editor.findViewById<EditText>(R.id.edit_phrases_content).setText(content)
            assertTrue(host.tapView("Edit phrases btn save", editor.window.decorView))
        }
        val screen = Robolectric.buildActivity(MyPhrasesActivity::class.java).setup().get()
        // Runs pending main-looper work before the shown texts are read.
        host.idle()
        val root = screen.window.decorView
        assertTrue(host.texts(root).toString(), host.texts(root).containsAll(listOf("幸福路1号", "a@b.cn")))
        // The long press enters edit mode. The tap that follows then picks this phrase, and only a
        // picked phrase is removed by the delete entry.
        assertTrue(host.longPress("地址", root))
        assertTrue(host.tapView("地址", root))
        assertTrue(host.tapView("Dialog delete", root))
        host.idle()
        assertEquals(listOf("a@b.cn"), host.texts(root).filter { it == "幸福路1号" || it == "a@b.cn" })
    }
}
