/*
 * Handles a choice in the split-keyboard layout list. The item position sets splitPosition.mode,
 * the keyboard is moved to that layout, and the choice is saved. The window area comes from
 * MultiWindowHelper for the current input method service. Only in mode 2 are the height and bottom
 * padding read from stored values, with the orientation picking the key; other modes use
 * inputHeight and zero. The manager then moves the keyboard with these values, motionHelper is
 * refreshed if it exists, and the mode is reported and logged before saveSplitPosition stores it.
 */
package com.vivo.ai.ime.main

import android.view.Surface
import android.view.View
import android.widget.AdapterView
import app.storage.MmkvStore
import app.util2.LogUtil2
import app.util2.SystemServices
import com.vivo.ai.ime.vcodeless.PluginAgent
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import logext.IntLogger

class SplitLayoutItemClickListener(
    val config: ImeConfig,
    val owner: ImeViewImpl
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val imeConfig = config
        val imeViewImpl = owner
        val splitPosition = imeConfig.splitPosition
        // Positions 0 to 3 map to modes -1, 2, 1 and 0. Any other position keeps the current mode
        // but still runs the rest of the update.
        when (position) {
            0 -> splitPosition.mode = -1
            1 -> splitPosition.mode = 2
            2 -> splitPosition.mode = 1
            3 -> splitPosition.mode = 0
        }
        IntLogger.log(position, "onItemClick position:", "ImeViewImpl")
        val inputMethodService = ImeController.ImeApiGroup.ImeApiHolder.instance.getInputMethodService()
        val windowArea = MultiWindowHelper.getWindowArea(imeConfig, inputMethodService)
        val rotation = SystemServices.getWindowManager(inputMethodService).defaultDisplay.rotation
        val width = windowArea.width()
        val mode = splitPosition.mode
        val size = imeConfig.size
        val height = if (mode == 2) if (imeConfig.isLandscape) MmkvStore.instance.store.getInt(imeConfig.inputHeight, "spiltkeyboardheghtland") else MmkvStore.instance.store.getInt(imeConfig.inputHeight, "spiltkeyboardheght") else imeConfig.inputHeight
        val paddingBottom = if (splitPosition.mode == 2) if (imeConfig.isLandscape) MmkvStore.instance.store.getInt(0, "spiltkeyboardheghtpaddingbottomland") else MmkvStore.instance.store.getInt(0, "spiltkeyboardheghtpaddingbottom") else 0
        // At ROTATION_270 the layout is flipped opposite to multiWindowLeft.
        if (rotation == Surface.ROTATION_270) {
            imeConfig.layoutFlags.flipped = !imeConfig.multiWindowLeft
        }
        // Uses the full width of the window area and passes zero for the last two offsets.
        ImeViewManagerApi.Factory.Holder.lazyInstance.value.changeSpiltPositionSameModeAnimion(windowArea, width, height, paddingBottom, 0, 0, imeConfig)
        val motionHelper = imeViewImpl.motionHelper
        if (motionHelper != null) {
            motionHelper.refresh()
        }
        val splitMode = splitPosition.mode
        PluginAgent.aop("ImeViewImpl", "10262", null, imeViewImpl, arrayOf<Any>(splitMode, 2))
        LogUtil2.logInfo("ImeViewImpl", "onSplitKeyboardLayoutSetting mode:" + splitMode + " switchingMode:2")
        ImeViewImpl.saveSplitPosition(splitPosition)
    }
}
