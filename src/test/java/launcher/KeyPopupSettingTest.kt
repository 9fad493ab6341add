/*
 * Holds the "a" key on the English keyboard and looks for its preview by searching the shown texts
 * for the letter. It then turns the key popup switch off on the settings screen and checks that no
 * preview shows. Touches go straight to the keyboard view at the key's centre, and each is
 * followed by an idle so posted work runs before the check.
 */
package launcher

import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.setting.activity.SettingsActivity
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A letter key held on the English keyboard shows its preview (its letter over it) until it is
 * released; with the keyboard settings' key popup switch turned off, none shows.
 */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyPopupSettingTest {
    @Test
    fun aHeldKeyShowsItsPreviewWhileTheSwitchIsOn() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        assertTrue(host.chooseKeyboard("Keyboard switch english26"))
        val keyboard = host.shownView(SoftKeyboardView::class.java)
        val key = keyboard.keys.first { it.mLabel == "a" }
        // Each touch uses the same time for its down time and event time, with meta state 0, and
        // the idle lets the preview show or hide before the texts are read.
        fun touch(action: Int) {
            val time = SystemClock.uptimeMillis()
            keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, action, key.keyRect.exactCenterX(), key.keyRect.exactCenterY(), 0))
            host.idle()
        }
        touch(MotionEvent.ACTION_DOWN)
        assertTrue("a" in host.texts())
        touch(MotionEvent.ACTION_UP)
        assertFalse("a" in host.texts())

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        assertTrue(host.tapView("Keyboard", settings))
        // Tapping the switch flips it from its starting state, which the first half shows to be
        // on.
        assertTrue(host.tapView("Soft key popup switch", settings))
        touch(MotionEvent.ACTION_DOWN)
        assertFalse("a" in host.texts())
        touch(MotionEvent.ACTION_UP)
        // Both presses typed "a", so turning the switch off takes away only the preview, not the
        // key's input.
        assertTrue(host.editor.text.startsWith("aa"))
    }
}
