package launcher

import android.hardware.input.InputManager
import android.os.SystemClock
import android.text.InputType
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import com.vivo.ai.ime.IMEApp
import ime.present.PresentManager
import ime.service.registry.ExternalKeyboardServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The external (physical) keyboard: attached while the keyboard shows, it takes over (type 30);
 * its typed letters compose pinyin, whose candidates the bar shows, and space or a tap on the bar commits one.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExternalKeyboardTest {
    @Test
    fun typedKeysComposePinyinAndSpaceCommitsACandidate() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        // A keyboard is plugged in: the system lists it and tells the input device listeners.
        val keyboard = InputDevice.Builder().setId(7).setName("keyboard").setSources(InputDevice.SOURCE_KEYBOARD)
            .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC).build()
        shadowOf(host.activity.getSystemService(InputManager::class.java)).addInputDevice(keyboard)
        (ExternalKeyboardServiceHolder.service as InputManager.InputDeviceListener).onInputDeviceAdded(7)
        host.idle()
        assertEquals(30, PresentManager.getInstance().currentPresentType)

        // Each key goes to the input method first and to the editor when the input method leaves it.
        fun press(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { action ->
            val time = SystemClock.uptimeMillis()
            val event = KeyEvent(time, time, action, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD)
            val taken = if (action == KeyEvent.ACTION_DOWN) host.service.onKeyDown(code, event) else host.service.onKeyUp(code, event)
            if (!taken) host.editor.dispatchKeyEvent(event)
            host.idle()
        }
        for (letter in "nihao") press(KeyEvent.KEYCODE_A + (letter - 'a'))
        assertEquals("", host.editor.text.toString())
        assertTrue(host.candidates().toString(), host.candidates().first() == "你好")
        press(KeyEvent.KEYCODE_SPACE)
        assertEquals("你好", host.editor.text.toString())
        for (letter in "ni") press(KeyEvent.KEYCODE_A + (letter - 'a'))
        assertTrue(host.pick("你")) // a candidate tapped on the bar commits too
        assertEquals("你好你", host.editor.text.toString())
    }
}
