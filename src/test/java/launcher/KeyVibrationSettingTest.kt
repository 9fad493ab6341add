/*
 * Checks that a key press gives no vibration while the level is 0, and some vibration once the
 * keyboard settings' vibration bar is dragged up. The drag is built by hand as six touch events
 * sent to the settings window. The shadow vibrator is reset between the two taps, so the second
 * reading comes from the second tap only.
 */
package launcher

import android.os.SystemClock
import android.os.Vibrator
import android.text.InputType
import android.view.MotionEvent
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVibrator

/** A key press vibrates once the vibration is turned up on the keyboard settings page; at 0 it doesn't. */
@RunWith(ProgramRunner::class)
@Category(ProgramStart::class)
@Config(application = IMEApp::class, qualifiers = Host.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeyVibrationSettingTest {
    @Test
    fun aKeyVibratesAtTheSetLevel() {
        val host = Host(InputType.TYPE_CLASS_TEXT)
        val vibrator = shadowOf(host.activity.getSystemService(Vibrator::class.java))
        assertTrue(host.tap("a"))
        assertEquals(0L, vibrator.milliseconds)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        assertTrue(host.tapView("Keyboard", settings))
        val bar = settings.findViewById<android.view.View>(R.id.seekbar_keyboard_setting_vibration)
        // The bar's top left corner in window coordinates, which the touch events sent to the
        // decor view are given in.
        val at = IntArray(2).also(bar::getLocationInWindow)
        val y = at[1] + bar.height / 2f
        val time = SystemClock.uptimeMillis()
        // Steps 0 to 5 move from 50% to 90% of the bar's width, 20 ms apart (0.5 + 0.08 × 5 =
        // 0.9), with down at step 0, up at step 5 and moves between.
        for (step in 0..5) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 5 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            settings.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * step, action, at[0] + bar.width * (0.5f + 0.08f * step), y, 0))
        }
        host.idle()
        assertTrue(SkinManager.getInstance().readVibrator() > 0)

        ShadowVibrator.reset()
        assertTrue(host.tap("a"))
        assertTrue(vibrator.milliseconds > 0)
    }
}
