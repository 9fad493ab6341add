/*
 * Finishes a resize or zoom fade. At start it makes the combined view opaque and clears the move
 * offsets. At end it resets the zoom progress, scale and state, restores the split view and
 * notifies zoom end. It then reschedules the page refresh and, for blur or AI themes, clears blur
 * and pending effects. Repeat and cancel do nothing.
 */
package com.vivo.ai.ime.main.widget

import android.animation.Animator
import com.vivo.ai.ime.module.api.skin.SkinManager
import dragbar.DragBarController
import ime.config2.AiPageController
import ime.config2.ImeViewManagerApi
import app.util2.ViewUtils

class ResizeAnimationListener(val resizeView: ImeZoomAnimator) : Animator.AnimatorListener {


    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        resizeView.isAnimating = false
        resizeView.zoomProgress = 0f
        resizeView.zoomScale = 1f
        ImeZoomAnimator.resetViewTransform(resizeView.splitView)
        ViewUtils.resetView(resizeView.splitView)
        ImeZoomAnimator.notifyZoomEnd()
        resizeView.zoomState = 0
        val handler = AiPageController.handler
        val refreshRunnable = AiPageController.refreshRunnable
        // Removing the callback first keeps a single pending refresh, so repeated ends within 300
        // ms push it back instead of queuing several.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 300L)
        if (SkinManager.getInstance().isBlurTheme) {
            resizeView.splitView?.apply {
                SkinManager.getInstance().clearSystemBlur(this)
            }
        }
        // Drag bar blur and AI effects are cleared only outside special mode, while the split view
        // blur above is cleared in any mode.
        if (!ImeViewManagerApi.instance.config.isSpecialMode()) {
            if (SkinManager.getInstance().isBlurTheme) {
                DragBarController.instance.run {
                    buttonBg?.apply { SkinManager.getInstance().clearSystemBlur(this) }
                    secondaryText?.apply { SkinManager.getInstance().clearSystemBlur(this) }
                    funcTextView?.apply { SkinManager.getInstance().clearSystemBlur(this) }
                }
            }
            if (SkinManager.getInstance().isAiTheme) {
                AiPageController.AiPageActions.cancelPendingEffects()
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        resizeView.comView?.alpha = 1f
        resizeView.moveOffsetX = 0f
        resizeView.moveOffsetY = 0f
    }
}
