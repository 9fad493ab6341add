/*
 * Handles the end or cancellation of the resize overlay's fade-out by telling the shared manager
 * that the view is hidden and no longer showing.
 */
package com.vivo.ai.ime.main.widget

import android.animation.Animator
import ime.present.AnimationListenerBase

class HideAnimationListener : AnimationListenerBase() {
    override fun onAnimationEnd(animation: Animator?) {
        val manager = SplitResizeManagerHolder.instance
        manager.onHidden()
        manager.setShowing(false)
    }

    override fun onAnimationCancel(animation: Animator?) {
        val manager = SplitResizeManagerHolder.instance
        manager.onHidden()
        manager.setShowing(false)
    }
}
