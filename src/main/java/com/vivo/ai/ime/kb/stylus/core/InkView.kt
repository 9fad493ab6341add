package com.vivo.ai.ime.kb.stylus.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

/** Draws the pen's ink from the touch events it is handed, until the canvas is cleared. */
class InkView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 6f
        color = Color.BLACK
    }
    private val path = Path()
    private var hasInk = false

    fun touchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
        }
        hasInk = true
        invalidate()
    }

    fun clearCanvas() {
        path.reset()
        hasInk = false
        invalidate()
    }

    /** The ink as a bitmap of the view's size; null when there is no ink or no size yet. */
    fun screenshot(): Bitmap? {
        if (!hasInk || width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    fun release() {
        path.reset()
        hasInk = false
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }
}
