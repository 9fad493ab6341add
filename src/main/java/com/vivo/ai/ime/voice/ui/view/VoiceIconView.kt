package com.vivo.ai.ime.voice.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.animation.AnimationUpdateHandler
import app.tasks.TaskRunnable

/**
 * The microphone icon that pulses with the voice level: each update animates the level to a new
 * value, and the animator's end schedules the next update until it is cancelled.
 */
class VoiceIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var isAnimatorCanceled = false
    var currentLevel = 0f
        private set

    /** Kinds above 28 run TaskRunnable's voice icon branch. */
    val updateTask: Runnable = TaskRunnable(29, this)

    val levelAnimator: ValueAnimator = ValueAnimator().apply {
        addUpdateListener(AnimationUpdateHandler(2, this@VoiceIconView))
        addListener(VoiceIconAnimatorListener(this@VoiceIconView))
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E88E5.toInt() }

    fun setLevel(level: Float) {
        currentLevel = level
        invalidate()
    }

    /** A circle from half the icon's size (level 0) to its full size (level 1). */
    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f * (0.5f + 0.5f * currentLevel)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
