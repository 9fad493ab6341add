package com.vivo.ai.ime.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.util2.DeviceUtils

/**
 * The frame laid over the keyboard while it is resized, with a drag handle on its left and on its
 * right side; a pressed handle is dimmed by its press listeners.
 */
class ResizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val leftDragView = View(context)
    val rightDragView = View(context)

    init {
        val handleWidth = DeviceUtils.dpToPx(context, 24f)
        addView(leftDragView, LayoutParams(handleWidth, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(rightDragView, LayoutParams(handleWidth, LayoutParams.MATCH_PARENT, Gravity.END))
    }
}
