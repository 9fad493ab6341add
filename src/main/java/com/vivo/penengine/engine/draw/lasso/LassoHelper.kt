package com.vivo.penengine.engine.draw.lasso

import android.animation.ValueAnimator
import android.view.View
import java.util.concurrent.CountDownLatch

/**
 * The lasso selection: the ids of the strokes it holds and the moving dash of its outline, drawn
 * on [view].
 */
class LassoHelper(@JvmField val view: View?) {

    @JvmField
    val selectedStrokeIds: MutableList<Long> = ArrayList()

    /** Phase of the outline's dash, as the lasso animator moves it. */
    @JvmField
    var dashPhase = 0f

    companion object {
        /** Puts the selected stroke ids into [values] (as many as fit), then counts [latch] down. */
        @JvmStatic
        fun collectLongs(helper: LassoHelper, values: LongArray, latch: CountDownLatch) {
            synchronized(helper.selectedStrokeIds) {
                for (i in 0 until minOf(values.size, helper.selectedStrokeIds.size)) {
                    values[i] = helper.selectedStrokeIds[i]
                }
            }
            latch.countDown()
        }

        /** Selects the strokes whose ids [arg] holds (a collection of ids) and redraws. */
        @JvmStatic
        fun update(helper: LassoHelper, arg: Any?) {
            synchronized(helper.selectedStrokeIds) {
                helper.selectedStrokeIds.clear()
                (arg as? Collection<*>)?.forEach { if (it is Long) helper.selectedStrokeIds.add(it) }
            }
            helper.view?.postInvalidate()
        }

        /** Keeps the lasso (show true) or drops its selection, and redraws. */
        @JvmStatic
        fun showLasso(helper: LassoHelper, show: Boolean) {
            if (!show) {
                synchronized(helper.selectedStrokeIds) {
                    helper.selectedStrokeIds.clear()
                }
            }
            helper.view?.postInvalidate()
        }

        @JvmStatic
        fun onLassoAnimatorUpdate(helper: LassoHelper, animation: ValueAnimator) {
            helper.dashPhase = (animation.animatedValue as Number).toFloat()
            helper.view?.invalidate()
        }
    }
}
