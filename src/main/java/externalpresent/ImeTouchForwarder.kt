package externalpresent

import android.view.MotionEvent
import ime.present.ImeController

/**
 * Takes the touches that a key of a floating keyboard hands on (a held space that started voice
 * input), in the input view's coordinates, and gives them to the input view, where the present
 * shown now follows the finger.
 */
class ImeTouchForwarder private constructor() {

    /** False while no input view is shown. */
    fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val view = ImeController.instance.getImeView() ?: return false
        return view.dispatchTouchEvent(event)
    }

    companion object {
        private val instance = ImeTouchForwarder()

        @JvmStatic
        fun getInstance(): ImeTouchForwarder = instance
    }
}
