package com.vivo.penengine.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * The pen's favourite brushes as a strip at the side of the canvas. A click folds or unfolds it,
 * its width follows the fold animation, and touches on it stay off the canvas below.
 */
class BrushFavoritesSideView(context: Context) : LinearLayout(context) {

    /** Whether the strip shows its brushes. */
    var isExpanded = true
        private set

    init {
        orientation = VERTICAL
    }

    companion object {
        /** Folds the strip when it is open, opens it when it is folded. */
        @JvmStatic
        fun handleClick(view: BrushFavoritesSideView, v: View?) {
            view.isExpanded = !view.isExpanded
            for (i in 0 until view.childCount) {
                view.getChildAt(i).visibility = if (view.isExpanded) View.VISIBLE else View.GONE
            }
        }

        /** The fold animation's value (an Int) is the strip's width. */
        @JvmStatic
        fun onAnimatorUpdate(view: BrushFavoritesSideView, animation: ValueAnimator) {
            view.layoutParams?.let {
                it.width = animation.animatedValue as Int
                view.requestLayout()
            }
        }

        /** A touch on the strip is consumed, so it doesn't draw on the canvas. */
        @JvmStatic
        fun handleTouch(view: BrushFavoritesSideView, v: View?, event: MotionEvent?): Boolean = true
    }
}
