/*
 * Turns drag positions from a resize listener into a change of the window bounds.
 * owner.spiltMoveStartX and spiltPositionIndex hold the last position. Each update measures the
 * shift from that position. When either axis moved by more than one pixel and a context exists, it
 * clamps the shift into the config, notifies the manager and saves the size config.
 */
package com.vivo.ai.ime.main

import ime.config2.ImeBoundsAdjuster
import ime.config2.ImeViewManagerApi
import resize.LayoutChangeListener

class ImeLayoutChangeListener(
    val owner: ImeViewImpl
) : LayoutChangeListener {
    override fun onUpdate(x: Int, y: Int, changeKind: Int) {
        val dx = x - owner.spiltMoveStartX
        val dy = y - owner.spiltPositionIndex
        // Moves of one pixel or less are ignored
        if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
            var shiftX = 0
            // A non-positive coordinate gives zero shift on that axis. For example, a stored y of
            // 300 and a new y of 310 give 10, while a new y of 0 gives 0. The y of 0 still passes
            // the threshold, because dy is -300.
            val shiftY = if (y > 0) y - owner.spiltPositionIndex else 0
            if (x > 0) {
                shiftX = x - owner.spiltMoveStartX
            }
            if (owner.context != null) {
                val manager = ImeViewManagerApi.Factory.Holder.lazyInstance
                ImeBoundsAdjuster.clampWindowBounds(shiftX, shiftY, manager.value.getConfig())
                manager.value.changedConfig()
                val config = manager.value.getConfig()
                manager.value.saveSizeConfig(config)
            }
        }
        // The position is stored even after a move of one pixel or less, so small moves never add
        // up to a shift.
        if (x > 0) {
            owner.spiltMoveStartX = x
        }
        if (y > 0) {
            owner.spiltPositionIndex = y
        }
    }
}
