package viewstate

import android.view.View

/** Puts a view back in its resting state after a press: not pressed, unscaled. */
object ViewStateUtils {
    @JvmStatic
    fun resetState(view: View?) {
        view ?: return
        view.animate().cancel()
        view.isPressed = false
        view.scaleX = 1f
        view.scaleY = 1f
    }
}
