package keyclick

import android.view.MotionEvent
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import keyboard.SoftKey

/**
 * Performs a click that was held back (a pending key and the touch that pressed it) on the
 * keyboard view.
 */
object KeyClickHelper {

    /** Presses [key] on [view] as a touch would; a missing key does nothing. */
    @JvmStatic
    fun performClick(view: SoftKeyboardView, key: SoftKey?, event: MotionEvent?) {
        if (key != null) {
            view.performKeyDown(event != null, key)
        }
    }
}
