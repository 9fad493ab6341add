/*
 * Draws the swatch from two paints: a settable fill and a fixed grey ring that only the selected
 * state shows. Each setter invalidates so the next onDraw uses the new state.
 */
package com.vivo.penengine.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A colour swatch of the pen's palette: a filled circle, ringed while it is the selected colour. */
class CircleColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 3 dp in pixels, so the ring keeps its thickness across screens: density 2 gives 6 px.
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.GRAY
    }

    fun setDrawColor(color: Int) {
        fill.color = color
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Insets by half the stroke so the ring's outer edge stays inside the view. A 100 px
        // square with a 6 px stroke gives 47.
        val outer = minOf(cx, cy) - ring.strokeWidth / 2
        // When selected, the fill shrinks by one and a half strokes, leaving a gap inside the
        // ring: 47 − 9 = 38.
        canvas.drawCircle(cx, cy, if (isSelected) outer - ring.strokeWidth * 1.5f else outer, fill)
        if (isSelected) canvas.drawCircle(cx, cy, outer, ring)
    }
}
