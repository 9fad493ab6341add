/*
 * Writes 好的 to a temporary file and names it in a system property before the Host starts, then
 * opens full-screen handwriting and sends key 4 through the handwriting key responder. Present
 * type 13 must follow, with the voice panel shown in its listening state. After further pauses the
 * editor must hold 好的 and present type 5 must be back.
 */
package launcher

import android.text.InputType
import app.handwrite.halfkey.HwKeyEventResponder
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.voice.R
import ime.present.FinishType
import ime.present.PresentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import voice.VoiceInputPresent
import java.io.File

/**
 * The handwriting panel's voice key opens the temporary voice panel, which listens at once; what is
 * said goes into the editor and the handwriting panel comes back.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HandwritingVoiceKeyTest {
    @Test
    fun theVoiceKeyOpensTheTemporaryVoicePanel() {
        val said = File.createTempFile("said", ".txt").apply { deleteOnExit(); writeText("好的") }
        System.setProperty("ime.voice.said", said.path)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        ShadowChoreographer.setPaused(true)
        val presents = PresentManager.getInstance()
        assertTrue(host.chooseKeyboard("Keyboard switch hw full"))
        HwKeyEventResponder.getInstance().onKeyClick(4, FinishType.BY_CLICK) // its voice key
        host.idle()
        assertEquals(13, presents.getCurrentPresentType())
        // The cast and !! fail the test if the current present is not a voice present or its panel
        // was not built.
        val panel = (presents.currentPresent as VoiceInputPresent).container!!
        assertTrue(panel.isShown)
        assertEquals(panel.context.getString(R.string.voice_listening), panel.stateView.text.toString())
        // idle() sleeps 10 ms and moves the main looper's clock 30 ms, ten times, so eight calls
        // give 0.8 s of real time and 2.4 s of looper time for the answer to arrive.
        repeat(8) { host.idle() }
        assertEquals("好的", host.editor.text.toString())
        // 5 is the type that the full-screen handwriting keyboard had.
        assertEquals(5, presents.getCurrentPresentType())
    }
}
