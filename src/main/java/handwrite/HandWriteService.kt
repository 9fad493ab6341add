package handwrite

import android.view.MotionEvent
import android.view.ViewGroup

/**
 * The component service of handwriting on the keyboard: it takes the strokes drawn over the keys
 * and owns the view that shows them.
 */
interface HandWriteService {
    fun isInit(): Boolean

    fun processTouchEvent(event: MotionEvent)

    fun clearCanvasPoint()

    /** Makes the view that shows the strokes, in [container] over [parent]; true when it shows. */
    fun createKbHwView(parent: ViewGroup, container: ViewGroup): Boolean

    fun destroyKbHwView()

    fun destroyKeyboardHandWrite()
}
