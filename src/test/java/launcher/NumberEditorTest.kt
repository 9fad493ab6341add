/*
 * Starts the input method on a number-class editor and taps three digits and then one delete, so
 * the expected "12" shows that digits commit directly and that delete removes the last one.
 */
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

/** A number editor gets the number keyboard: its digits type and its delete key deletes. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NumberEditorTest {
    @Test
    fun numberEditorTypesDigitsAndDeletes() {
        val host = Host(InputType.TYPE_CLASS_NUMBER)
        // The key's label is the failure message, so a key that can't be tapped is named.
        for (key in listOf("1", "2", "3", "delete")) assertTrue(key, host.tap(key))
        assertEquals("12", host.editor.text.toString())
    }
}
