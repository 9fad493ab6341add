/*
 * Moves the IME window by a drag offset while keeping it inside the usable screen area, and does
 * nothing while the IME service is not running. The area is the device's adjusted rect widened by
 * the config's insets, its paddings and the drag-bar offset. The offset is clamped against each
 * edge and then applied to the config's size state, whose right and bottom hold distances from the
 * far screen edges.
 */
package ime.config2

import app.util2.DeviceUtils
import ime.config.ImeConfig
import ime.present.ImeController

object ImeBoundsAdjuster {

    /**
     * 调整IME窗口边界，使其不超出可用区域
     */
    fun clampWindowBounds(
        dx: Int,
        dy: Int,
        config: ImeConfig
    ) {
        val imeServiceHolder = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder

        if (!imeServiceHolder.isRunning()) {
            return
        }

        val rect = DeviceUtils.getAdjustedRect(
            imeServiceHolder.getInputMethodService(),
            ImeConfigHelper.screenMaxSide,
            ImeConfigHelper.screenMinSide
        )
        rect.bottom += config.insetBottom
        rect.top -= config.insetTop + ImeConfigHelper.dragbarTopOffset
        rect.left -= config.paddingLeft
        rect.right += config.paddingRight

        val sizeState = config.size
        var clampedDx = dx
        var clampedDy = dy

        // 每次判断都使用前一步修正后的偏移
        if (sizeState.left + clampedDx < rect.left) {
            clampedDx = rect.left - sizeState.left
        }
        if (sizeState.right - clampedDx < ImeConfigHelper.screenMaxSide - rect.right) {
            clampedDx = sizeState.right - ImeConfigHelper.screenMaxSide + rect.right
        }
        if (sizeState.top + clampedDy < rect.top) {
            clampedDy = rect.top - sizeState.top
        }
        if (sizeState.bottom - clampedDy < ImeConfigHelper.screenMinSide - rect.bottom) {
            clampedDy = sizeState.bottom - ImeConfigHelper.screenMinSide + rect.bottom
        }

        sizeState.left += clampedDx
        sizeState.right -= clampedDx
        sizeState.top += clampedDy
        sizeState.bottom -= clampedDy
        sizeState.offsetX += clampedDx
        sizeState.offsetY += clampedDy
        // The right and bottom corrections run last and can undo the left and top ones, so left
        // and top are clamped once more here.
        if (sizeState.left < rect.left) {
            sizeState.left = rect.left
        }
        if (sizeState.top < rect.top) {
            sizeState.top = rect.top
        }
        // 不要让top<100
        if (config.isClassicUiMode() && sizeState.top < 100) {
            sizeState.top = 100
        }
    }
}
