package floatwindow

import android.content.Context
import android.graphics.RectF
import android.view.WindowManager

/**
 * The floating keyboard's window: its size, the margin it keeps, and the screen area it may be
 * moved in; callback runs when the window has moved.
 */
class KeyboardFloatWindow(
    context: Context?,
    val windowManager: WindowManager,
    var width: Int,
    var height: Int,
) {
    val density: Float = context?.resources?.displayMetrics?.density ?: 1f

    var marginPx = 0

    var animationEnabled = true

    val movableArea = RectF()

    private var callback: Runnable? = null

    fun setCallback(callback: Runnable?) {
        this.callback = callback
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setMovableArea(left: Float, top: Float, right: Float, bottom: Float) {
        movableArea.set(left, top, right, bottom)
    }
}
