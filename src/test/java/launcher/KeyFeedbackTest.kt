/*
 * Checks that a volume dragged on the key feedback panel's seek bar is written to the skin
 * settings and shows again when the panel reopens. The panel is opened through the tool box, and
 * the stored volume is read first. The bar is then dragged and its tick level is compared with the
 * stored value, once right away and once after going back and reopening.
 */
package launcher

import android.text.InputType
import app.keyfeedback.present.KeyFeedbackPresent
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The tool box's key feedback item opens its panel; a volume chosen on its bar is kept and shows again. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyFeedbackTest {
    @Test
    fun aChangedVolumeIsKept() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // Looked up on each call rather than kept, so the check after reopening reads whichever
        // view is current then.
        fun panel() = (PresentManager.getInstance().currentPresent as KeyFeedbackPresent).keyFeedbackView!!
        assertTrue(host.toolBoxItem("Key feedback"))
        val before = SkinManager.getInstance().readSoundVolume()
        val bar = panel().volumeSeekBar
        // Drags to 30% of the bar's width, and the assertion below needs that spot to fall on a
        // tick other than the stored one.
        host.drag(bar, bar.width * 0.3f)
        val level = bar.currentTickLevel
        assertNotEquals(before, level)
        assertEquals(level, SkinManager.getInstance().readSoundVolume())
        host.back()
        assertTrue(host.toolBoxItem("Key feedback"))
        assertEquals(level, panel().volumeSeekBar.currentTickLevel)
    }
}
