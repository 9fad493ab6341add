/*
 * Handles the zoom animation used when the present changes. At start it recomputes the config mode
 * for the current present type and resets the toolbar. At end it refreshes the soft view for
 * present type 5 and pushes the config. It then resets the zoom view and fades the combined view
 * in and the split view out.
 */
package com.vivo.ai.ime.main.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarController
import ime.config.ImeConfig
import ime.present.AnimationListenerBase
import ime.present.PresentManager
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi

class PresentAnimationListener(val resizeView: ImeZoomAnimator, val config: ImeConfig) : AnimationListenerBase() {

    override fun onAnimationEnd(animator: Animator) {
        resizeView.isAnimating = false
        val presentManager = PresentManager.instance
        val nowPresentType: Int = presentManager.getCurrentPresentType()
        // Only present type 5 gets a soft-view refresh; every other type skips it.
        if (nowPresentType == 5) {
            presentManager.getCurrentPresent().refreshSoftView()
        }
        ImeViewManagerApi.instance.changedMoreConfig()
        ImeZoomAnimator.resetViewTransform(resizeView.comView)
        resizeView.moveOffsetX = 0f
        resizeView.moveOffsetY = 0f
        // A fresh alpha animator set is built and configured on every end, and kept as the
        // animator's, so the next prepare can still cancel it.
        val lastAnimSet = AnimatorSet()
        resizeView.alphaAnimatorSet = lastAnimSet
        lastAnimSet.duration = 200L
        val comAlphaAnimator = ObjectAnimator.ofFloat(resizeView.comView, View.ALPHA, 1f)
        val splitAlphaAnimator = ObjectAnimator.ofFloat(resizeView.splitView, View.ALPHA, 0f)
        lastAnimSet.play(comAlphaAnimator).with(splitAlphaAnimator)
        // ResizeAnimationListener clears the zoom state once the 200 ms fade ends.
        lastAnimSet.addListener(ResizeAnimationListener(resizeView))
        lastAnimSet.start()
    }

    override fun onAnimationStart(animator: Animator) {
        val currentPresentType = PresentManager.instance.getCurrentPresentType()
        // computeMode writes into the config held by this listener, using the present type read at
        // start.
        ImeConfigHelper.computeMode(config, currentPresentType)
        ToolbarController.getInstance().reset()
    }


}
