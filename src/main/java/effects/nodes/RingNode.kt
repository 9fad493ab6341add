package effects.nodes

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A ring of [radius] at the centre of the node's rectangle, stroked with the node's paint.
 */
class RingNode : EffectNode() {
    var radius = 0f

    override fun draw(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(left + width / 2f, top + height / 2f, radius, paint)
    }
}
