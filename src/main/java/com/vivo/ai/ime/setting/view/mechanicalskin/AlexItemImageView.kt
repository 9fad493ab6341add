/*
 * Draws an image item that gets a rounded outline over its foreground while the view is selected,
 * stroked in the board_color resource. The constructor converts the 2dp stroke width and 6dp
 * corner radius to pixels once and builds the paint. onSizeChanged caches the view size, and
 * onDrawForeground uses that cached size to place the outline on every draw.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.vivo.ai.ime.setting.R

class AlexItemImageView : AppCompatImageView {

    companion object {
        private const val TAG = "AlexItemImageView"
    }

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private val boardRect = RectF()

    private var boardWidth = 0F
    private var boardColor = 0

    private var cornerRadius = 0F

    private lateinit var boardPaint: Paint

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // Dimensions are stored in pixels: at a density of 3, 2dp gives a 6px stroke and 6dp an
        // 18px corner radius.
        boardWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
        boardColor = Color.BLUE
        cornerRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)

        boardColor = ContextCompat.getColor(context, R.color.board_color)

        boardPaint = Paint()
        boardPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = boardColor
            strokeWidth = boardWidth
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (isSelected) {
            Log.d(TAG, "boardWidth: $boardWidth radius: $cornerRadius")
            boardRect.apply {
                // A stroke is centred on its rectangle, so an inset of 1.5 stroke widths leaves
                // one stroke width of space outside the line; with a 6px stroke the rect starts at
                // 9 and the line covers 6 to 12.
                left = 1.5f * boardWidth
                top = 1.5f * boardWidth
                right = viewWidth - 1.5f * boardWidth + 0.5f
                bottom = viewHeight - 1.5f * boardWidth + 0.5f
            }
            boardPaint.strokeWidth = boardWidth
            canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, boardPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both stay 0 until the first size change, so the outline rectangle only fits the view
        // after layout.
        viewWidth = w
        viewHeight = h
        Log.i(TAG, "w: $w h: $h paddingLeft: $paddingLeft paddingRight: $paddingRight")
    }
}
