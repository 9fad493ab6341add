package com.vivo.penengine.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Two images over each other that cross-fade when the layout switches: the animated fraction fades
 * the first child out and the second in.
 */
class SwitchImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private fun applyFraction(fraction: Float) {
        getChildAt(0)?.alpha = 1f - fraction
        getChildAt(1)?.alpha = fraction
    }

    companion object {
        @JvmStatic
        fun onSwitchAnimatorUpdate(layout: SwitchImageLayout, animation: ValueAnimator) {
            layout.applyFraction((animation.animatedValue as Number).toFloat())
        }

        @JvmStatic
        fun onAnimatorUpdate(layout: SwitchImageLayout, animation: ValueAnimator) = onSwitchAnimatorUpdate(layout, animation)
    }
}
