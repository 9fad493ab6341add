/*
 * Chooses the candidate panel height from the current IME view config and scales it with
 * CandidateSizeHelper.scaleSize: a left-margin layout takes sizes chosen by the compact flag, a
 * compat-mode config takes 37/34/37, and any other config takes 44/34.
 */
package ime.config2

import app.keyboard.support.CommonCoreDelegate
import state.KeyboardFlags

object ImeSizeCalculator {
    fun getPanelHeight(): Int {
        val config = ImeViewManagerApi.ViewApi.instance.value.getConfig()
        return if (config.shouldShowLeftMargin()) {
            // A non-compact keyboard gives 46/36/46, while a compact one gives 44/34/33.
            val isCompatBlur = !KeyboardFlags.compact
            val skinSize = if (isCompatBlur) 46 else 44
            val defaultSize = if (isCompatBlur) 36 else 34
            val landscapeSize = if (isCompatBlur) 46 else 33
            CandidateSizeHelper.scaleSize(skinSize, defaultSize, landscapeSize)
        } else if (CommonCoreDelegate.needsCompatMode(config)) {
            CandidateSizeHelper.scaleSize(37, 34, 37)
        } else {
            CandidateSizeHelper.scaleSize(44, 34)
        }
    }
}
