package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Choosing on the nine-key keyboard: a candidate that takes only the first syllables stays in the
 * composing text while the rest is chosen, and the 分词 key ends a syllable where it is typed.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinyinChoiceTest {
    @Test
    fun aPartialCandidateWaitsForTheRestAndTheSeparatorEndsASyllable() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        for (key in "nihao") host.tap(key.toString())
        assertTrue(host.pick("你"))
        assertEquals(listOf("好"), host.candidates())
        assertEquals("", host.editor.text.toString())
        assertTrue(host.pick("好"))
        assertEquals("你好", host.editor.text.toString())

        for (key in "ni") host.tap(key.toString())
        assertTrue(host.tap("分词")) // "明" (ming) no longer fits
        assertEquals(listOf("你"), host.candidates())
        for (key in "hao") host.tap(key.toString())
        assertTrue(host.pick("你好"))
        assertEquals("你好你好", host.editor.text.toString())
    }
}
