package com.vivo.ai.ime.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * A download button: shows a text, or while a download runs, a text over a bar filled to the
 * download's progress (0 to 100).
 */
open class DownloadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    /** The progress shown, or -1 while the button shows plain text. */
    var progress = -1f
        private set

    /** While the progress animates, the shown progress moves toward this one. */
    var targetProgress = 0f

    /** The progress shown, as the progress animation moves it. */
    var displayProgress: Float
        get() = progress
        set(value) { progress = value }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#663A6FF7") }
    private var showBorder = false
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }

    init {
        gravity = Gravity.CENTER
    }

    fun showText(text: String?) {
        progress = -1f
        this.text = text
        invalidate()
    }

    fun showProgress(text: String?, progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        this.text = text
        invalidate()
    }

    /** Outlines the button in its text colour (downloadable rows) or not (downloaded ones). */
    fun setShowBorder(show: Boolean) {
        showBorder = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (showBorder) {
            borderPaint.color = currentTextColor
            canvas.drawRect(1f, 1f, width - 1f, height - 1f, borderPaint)
        }
        if (progress >= 0) {
            canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), progressPaint)
        }
        super.onDraw(canvas)
    }
}
