package com.vivo.ai.ime.splitchoice.view

import android.animation.Animator
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar

/**
 * Keeps the title bar out of its loading state while the split-and-choice guide animation plays;
 * end and cancel both restore it.
 */
class GuideAnimationListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        PanelTitlebar.instance.setLoadingState(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        PanelTitlebar.instance.run {
            dismissLoading()
            setLoadingState(true)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        PanelTitlebar.instance.run {
            dismissLoading()
            setLoadingState(true)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
