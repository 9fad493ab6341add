/*
 * Applies each frame of a ValueAnimator to one view, chosen by mode. Modes 0, 3 and any unlisted
 * value set alpha from a Float value. Mode 1 sets the layout width from an Int value. Mode 2
 * passes the view and animator to CustomDefaultItemAnimator.
 */
package com.vivo.ai.ime.main

import android.animation.ValueAnimator
import android.view.View
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator

class AnimatorUpdateHandler(
    val mode: Int,
    val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                view.alpha = animator.animatedValue as Float
            }
            1 -> {
                val intValue = animator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.width = intValue
                // Assigning layoutParams back makes the view lay itself out again; changing the
                // width field alone would not.
                view.layoutParams = layoutParams
            }
            2 -> {
                CustomDefaultItemAnimator.applyAnimatedValue(view, animator)
            }
            3 -> {
                view.alpha = animator.animatedValue as Float
            }
            else -> {
                view.alpha = animator.animatedValue as Float
            }
        }
    }
}
