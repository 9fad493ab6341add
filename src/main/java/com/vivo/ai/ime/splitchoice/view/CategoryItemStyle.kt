package com.vivo.ai.ime.splitchoice.view

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.TextView
import style.BorderStyle
import style.CornerStyle

/**
 * Sizes a category item: its width and height, its text size (all in pixels), and a background of
 * the item's skin colour with rounded corners and an outline in its text colour.
 */
fun TextView.applyStyle(width: Int, height: Int, textSize: Int, corner: CornerStyle, border: BorderStyle) {
    layoutParams?.let {
        it.width = width
        it.height = height
        layoutParams = it
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    val fill = (background as? ColorDrawable)?.color ?: 0
    background = GradientDrawable().apply {
        val rx = corner.radiusX.toFloat()
        val ry = corner.radiusY.toFloat()
        cornerRadii = floatArrayOf(rx, ry, rx, ry, rx, ry, rx, ry)
        setColor(fill)
        setStroke(border.widthX, textColors.defaultColor)
    }
}
