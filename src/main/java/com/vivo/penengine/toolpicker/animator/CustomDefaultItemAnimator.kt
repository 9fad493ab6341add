package com.vivo.penengine.toolpicker.animator

import android.animation.ValueAnimator
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The tool list's item animator: the default one, with the moves that were held back run as one
 * batch, and the item views slid by the animated offset.
 */
class CustomDefaultItemAnimator : DefaultItemAnimator() {

    companion object {
        /** Runs the held-back moves of [pending] (each a Runnable) and clears the batch. */
        @JvmStatic
        fun animatePending(animator: CustomDefaultItemAnimator?, pending: ArrayList<*>?) {
            if (pending == null) {
                return
            }
            for (move in pending) {
                (move as? Runnable)?.run()
            }
            pending.clear()
        }

        /** Slides [view] vertically by the animated offset. */
        @JvmStatic
        fun applyAnimatedValue(view: View, animation: ValueAnimator) {
            view.translationY = (animation.animatedValue as Number).toFloat()
        }

        @JvmStatic
        fun onItemAnimatorUpdate(view: View, animation: ValueAnimator) = applyAnimatedValue(view, animation)

        @JvmStatic
        fun onAnimatorUpdate(view: View, animation: ValueAnimator) = applyAnimatedValue(view, animation)
    }
}
