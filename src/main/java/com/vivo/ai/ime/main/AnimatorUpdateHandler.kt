package com.vivo.ai.ime.main

import android.animation.ValueAnimator
import android.view.View
import com.vivo.penengine.toolpicker.animator.CustomDefaultItemAnimator

/**
 * mode picks the property that follows the animator. Modes 0, 3 and any unknown value all drive
 * alpha.
 */
class AnimatorUpdateHandler(
    val mode: Int,
    val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val b = view
        when (mode) {
            0 -> {
                // The animator must produce Float values here, and Int in mode 1, or the cast
                // throws.
                b.alpha = animator.animatedValue as Float
            }
            1 -> {
                val intValue = animator.animatedValue as Int
                val layoutParams = b.layoutParams
                layoutParams.width = intValue
                // Reassigning layoutParams requests a relayout; setting the width field alone
                // would not.
                b.layoutParams = layoutParams
            }
            2 -> {
                CustomDefaultItemAnimator.applyAnimatedValue(b, animator)
            }
            3 -> {
                b.alpha = animator.animatedValue as Float
            }
            else -> {
                b.alpha = animator.animatedValue as Float
            }
        }
    }
}
