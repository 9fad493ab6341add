package handwrite

import android.view.MotionEvent

/**
 * The component service of handwriting on the keyboard: it takes the strokes drawn over the keys
 * and owns the view that shows them.
 */
interface HandWriteService {
    fun isInit(): Boolean

    fun processTouchEvent(event: MotionEvent)

    fun clearCanvasPoint()

    fun destroyKbHwView()

    fun destroyKeyboardHandWrite()
}
