package ime.touch

import ime.present.Present

/** Follows the touches on the input method's window: the present that the last touch on an editor started on. */
object TouchHandlerHolder {
    @JvmField
    val handler = TouchHandler()

    class TouchHandler {
        @Volatile
        var touchedPresent: Present? = null

        fun onStartTouch(present: Present?) {
            touchedPresent = present
        }
    }
}
