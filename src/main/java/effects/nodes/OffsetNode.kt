package effects.nodes

import android.graphics.Canvas

/**
 * A node drawn shifted by ([offsetX], [offsetY]) from its rectangle.
 */
class OffsetNode : EffectNode() {
    var offsetX = 0f
    var offsetY = 0f

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.translate(offsetX, offsetY)
        super.draw(canvas)
        canvas.restore()
    }
}
