package com.vivo.ai.ime.main.widget

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Follows an animator's value: type 0 sets a gradient background's corner radius (an Int value),
 * any other type the target view's alpha (a Float value). The owner started the animation.
 */
class GradientUpdateListener(val type: Int, val target: Any?, val owner: Any?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        if (type == 0) {
            (target as? GradientDrawable)?.cornerRadius = (value as Number).toFloat()
        } else {
            (target as? View)?.alpha = (value as Number).toFloat()
        }
    }
}
