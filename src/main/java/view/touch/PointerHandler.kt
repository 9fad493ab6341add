/*
 * Declares operations for a pointer-driven component: state and slot hit testing, visibility and
 * lifecycle, and size, offset and pointer-move updates.
 */
package view.touch

import android.graphics.Rect

interface PointerHandler {
    fun getState(): Int

    fun setEnabled(enable: Boolean)
    fun hitTest(x: Float, y: Float): Int
    fun isSlotVisible(slot: Int): Boolean
    fun show()
    fun hide()
    fun destroy()
    fun reset()
    fun invalidate()

    fun getBounds(): Rect?
    fun setSize(width: Int, height: Int)
    fun setOffset(offsetX: Int, offsetY: Int)
    fun onPointerMove(x: Float, y: Float)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
