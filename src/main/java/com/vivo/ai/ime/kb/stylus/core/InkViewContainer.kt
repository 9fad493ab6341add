package com.vivo.ai.ime.kb.stylus.core

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The stylus handwriting window's content: the ink view, and the view that plays the ink's
 * shrink toward the cursor once the text is recognised.
 */
class InkViewContainer(context: Context) : FrameLayout(context) {
    val inkView = InkView(context)
    val animView = View(context)
    var animatorSet: AnimatorSet? = null
    var penType = 0
        private set

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(animView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(inkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPenType(type: Int) {
        penType = type
    }

    /** Stops the shrink, puts the animation view back in place and shows an empty ink view. */
    fun reset() {
        animatorSet?.cancel()
        animatorSet = null
        animView.background = null
        animView.alpha = 1f
        animView.translationX = 0f
        animView.translationY = 0f
        animView.scaleX = 1f
        animView.scaleY = 1f
        inkView.clearCanvas()
        inkView.visibility = View.VISIBLE
    }

    interface OnAnimatorEndListener {
        fun onAnimatorEnd()
    }
}
