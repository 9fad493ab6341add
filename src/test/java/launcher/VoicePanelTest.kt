package launcher

import android.text.InputType
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.voice.R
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
 * The toolbar's voice item opens the voice panel; what is said (the speech SDK stand-in's file)
 * goes into the editor, punctuation as the symbols setting says; the microphone stops a recognition
 * that runs, with what was heard so far; nothing said shows the panel's error.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoicePanelTest {
    @Test
    fun whatIsSaidGoesIntoTheEditorStopEndsItAndSilenceShowsTheError() {
        val said = File.createTempFile("said", ".txt").apply { deleteOnExit() }
        System.setProperty("ime.voice.said", said.path)
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // Animation frames (the microphone's pulse) run as the clock goes, not at once.
        ShadowChoreographer.setPaused(true)
        assertTrue(host.tap("Voice"))
        fun say(text: String) {
            said.writeText(text)
            assertTrue(host.tap("Start speaking"))
            repeat(8) { host.idle() }
        }
        say("你好，世界。")
        assertEquals("你好，世界。", host.editor.text.toString())
        ImeSettings.Provider.Holder.instance.setIntValue("voiceSymbolSettingNew", 3) // no punctuation
        say("See you at nine.")
        assertEquals("你好，世界。See you at nine", host.editor.text.toString())

        said.writeText("我们明天早上九点在公司门口见面")
        assertTrue(host.tap("Start speaking"))
        assertTrue(host.tap("Stop speaking"))
        repeat(8) { host.idle() }
        val heard = host.editor.text.toString().removePrefix("你好，世界。See you at nine")
        assertTrue(heard, heard.isNotEmpty() && heard.length < 15 && "我们明天早上九点在公司门口见面".startsWith(heard))

        say("")
        val panel = (PresentManager.getInstance().currentPresent as VoiceInputPresent).container!!
        assertEquals(panel.context.getString(R.string.voice_error), panel.stateView.text.toString())
    }
}
