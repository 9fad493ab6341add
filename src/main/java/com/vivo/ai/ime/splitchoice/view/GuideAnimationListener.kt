package com.vivo.ai.ime.splitchoice.view

import android.animation.Animator

/**
 * Listener that the split-and-choice guide dialog adds to its animation; the guide plays its
 * animation through and needs no step of its own at start, end, cancel or repeat.
 */
class GuideAnimationListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
