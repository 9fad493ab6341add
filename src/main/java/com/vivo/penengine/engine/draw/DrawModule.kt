package com.vivo.penengine.engine.draw

import android.graphics.RectF
import android.view.View
import java.util.concurrent.CountDownLatch

/**
 * The pen engine's drawing module: the canvas offset it draws at, the region that waits to be
 * redrawn on [view], and the time of its last timed task.
 */
class DrawModule(@JvmField val view: View?) {

    @JvmField
    var offsetX = 0

    @JvmField
    var offsetY = 0

    /** The region that changed since the last draw; empty when nothing waits. */
    @JvmField
    val dirtyRegion = RectF()

    @JvmField
    var lastTaskTime = 0L

    companion object {
        /** Moves the canvas to ([x], [y]) and redraws. */
        @JvmStatic
        fun onPositionTask(module: DrawModule, x: Int, y: Int) {
            module.offsetX = x
            module.offsetY = y
            module.view?.postInvalidate()
        }

        @JvmStatic
        fun onTimedTask(module: DrawModule, time: Long) {
            module.lastTaskTime = time
        }

        /** Puts into [result] whether a region waits to be redrawn, then counts [latch] down. */
        @JvmStatic
        fun fillResult(module: DrawModule, result: Array<Boolean?>, latch: CountDownLatch) {
            synchronized(module.dirtyRegion) { result[0] = !module.dirtyRegion.isEmpty }
            latch.countDown()
        }

        /** Adds [changed] to [region] and to the module's dirty region, and redraws that region. */
        @JvmStatic
        fun refreshRegion(module: DrawModule, region: RectF, changed: RectF) {
            region.union(changed)
            synchronized(module.dirtyRegion) { module.dirtyRegion.union(region) }
            module.view?.postInvalidate(
                region.left.toInt(), region.top.toInt(), region.right.toInt() + 1, region.bottom.toInt() + 1
            )
        }
    }
}
