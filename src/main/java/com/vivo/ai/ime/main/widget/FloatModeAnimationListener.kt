/*
 * Finishes a switch out of float mode. When the zoom animation ends, it saves the mode, zeroes the
 * float flags and recomputes the split-float flag. It also asks the engine to clear the pinyin
 * user lexicon. Finally it resets the zoom view and fades the combined view in while the split
 * view fades out. The start callback only sets the split-float flag to true, and the end callback
 * overwrites it.
 */
package com.vivo.ai.ime.main.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.vivo.ai.ime.vcodeless.PluginAgent
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import request.ClearRequest
import ime.config.ImeConfig
import ime.present.AnimationListenerBase
import ime.present.ImeController
import ime.config2.ImeViewManagerApi
import logging.LogFormatter
import app.storage.MmkvStore
import app.util2.SettingUtils
import util.LogUtil

class FloatModeAnimationListener(val resizeView: ImeZoomAnimator, val config: ImeConfig) : AnimationListenerBase() {


    override fun onAnimationEnd(animator: Animator) {
        resizeView.isAnimating = false
        val manager = ImeViewManagerApi.instance
        val currentConfig = manager.config
        // In any mode other than classic UI, the current mode is stored under "pre_mode_tag"; in
        // classic mode nothing is saved.
        if (!currentConfig.isClassicUiMode()) {
            val mode = currentConfig.mode
            LogFormatter.logIntValue(mode, "setPreMode mode = ", "ImeZoomAnimationArms")
            MmkvStore.instance.putInt(mode, "pre_mode_tag")
        }

        val editInfo = ImeController.instance.getInputMethodService()?.currentInputEditorInfo
        // The float flag in the editor's extras is zeroed only when both the input service and its
        // extras exist.
        editInfo?.run {
            if (this.extras != null) {
                this.extras.putInt("keyboard_mode_float", 0)
            }
        }
        LogUtil.info("EditextModeHelper", "clearExtrasFloatMode  : " + SettingUtils.isUpslidePackage())
        if (SettingUtils.isUpslidePackage()) {
            MmkvStore.instance.putInt(0, "keyboard_mode_float")
        }

        // This is true exactly when the UI is not classic, the same test used for saving the mode
        // above, and it replaces the true written in onAnimationStart.
        val brokenMode = !currentConfig.isClassicUiMode()
        MmkvStore.instance.putBoolean("spiltfloat", brokenMode)
        manager.changedMoreConfig()

        // The request is asynchronous with no callback, so the fade below starts without waiting
        // for the clear.
        CoreEngine.instance.requestAsync(EngineRequest.CLEAR, ClearRequest(EngineType.PINYIN, clearUserLexicon = true), null)

        ImeZoomAnimator.resetViewTransform(resizeView.comView)
        resizeView.moveOffsetX = 0f
        resizeView.moveOffsetY = 0f
        // A new set is built on each end, so each fade gets its own ResizeAnimationListener.
        val animSet = AnimatorSet()
        // Both alpha animators run together for 200 ms, and ResizeAnimationListener resets the
        // zoom state when they end.
        animSet.duration = 200L
        val comAlphaAnimator = ObjectAnimator.ofFloat(resizeView.comView, View.ALPHA, 1f)
        val splitAlphaAnimator = ObjectAnimator.ofFloat(resizeView.splitView, View.ALPHA, 0f)
        animSet.play(comAlphaAnimator).with(splitAlphaAnimator)
        animSet.addListener(ResizeAnimationListener(resizeView))
        animSet.start()
        PluginAgent.aop("ImeViewImpl", "10262", null, resizeView, arrayOf(config.splitPosition.index, 1))
    }


    override fun onAnimationStart(animator: Animator) {
        MmkvStore.instance.putBoolean("spiltfloat", true)
    }
}
