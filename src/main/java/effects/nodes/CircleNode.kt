package effects.nodes

import android.graphics.Canvas

/**
 * A filled circle of [radius] at the centre of the node's rectangle.
 */
class CircleNode : EffectNode() {
    var radius = 0f
        private set

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(left + width / 2f, top + height / 2f, radius, paint)
    }
}
