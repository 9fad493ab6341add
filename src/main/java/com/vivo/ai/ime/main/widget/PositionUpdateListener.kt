package com.vivo.ai.ime.main.widget

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * Follows a 0-to-1 animator: the animated view's width goes from the start width to the end width
 * while it keeps its start height; bottomOffset is the gap that the vertical move leaves below it.
 */
class PositionUpdateListener(
    val animator: ImeZoomAnimator,
    val startWidth: Int,
    val endWidth: Float,
    val startHeight: Int,
    val bottomOffset: Ref.FloatRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = animator.animView ?: return
        val fraction = animation.animatedFraction
        val params = view.layoutParams ?: return
        params.width = (startWidth + (endWidth - startWidth) * fraction).toInt()
        params.height = startHeight
        view.layoutParams = params
    }
}
