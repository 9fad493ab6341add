package effects.nodes

import android.graphics.Canvas
import android.graphics.Paint

/**
 * One node of a light effect: a rectangle (position and size) drawn with [paint]. The plain node
 * fills its rectangle; its subclasses draw their own shapes in it.
 */
open class EffectNode(@JvmField val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)) {
    var left = 0f
    var top = 0f
    var width = 0f
    var height = 0f

    fun setPosition(left: Float, top: Float) {
        this.left = left
        this.top = top
    }

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }

    /** The name under which drawing this node is traced. */
    open fun traceName(): String = javaClass.simpleName

    open fun draw(canvas: Canvas) {
        canvas.drawRect(left, top, left + width, top + height, paint)
    }
}
