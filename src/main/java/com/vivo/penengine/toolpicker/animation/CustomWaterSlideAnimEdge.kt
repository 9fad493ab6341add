package com.vivo.penengine.toolpicker.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * The water-like edge that follows a slide in the tool picker: the slide animator moves its
 * offset and the [host] redraws it.
 */
class CustomWaterSlideAnimEdge(@JvmField val host: View) {

    @JvmField
    var offset = 0f

    companion object {
        @JvmStatic
        fun onSlideAnimatorUpdate(edge: CustomWaterSlideAnimEdge, animation: ValueAnimator) {
            edge.offset = (animation.animatedValue as Number).toFloat()
            edge.host.invalidate()
        }

        @JvmStatic
        fun onAnimatorUpdate(edge: CustomWaterSlideAnimEdge, animation: ValueAnimator) = onSlideAnimatorUpdate(edge, animation)
    }
}
