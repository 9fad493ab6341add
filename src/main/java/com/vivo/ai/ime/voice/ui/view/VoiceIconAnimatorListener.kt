/*
 * Drives a VoiceIconView's repeating update from its animator's callbacks. A cancel sets the
 * view's isAnimatorCanceled flag. On end, the view's updateTask is posted again if the flag is not
 * set; if it is set, the task is removed and the level is reset to 0.
 */
package com.vivo.ai.ime.voice.ui.view

import android.animation.Animator

import util.LogUtil

class VoiceIconAnimatorListener(private val iconView: VoiceIconView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        LogUtil.e("VoiceIconView", "onEnd isAnimatorCanceled=" + iconView.isAnimatorCanceled)
        if (!iconView.isAnimatorCanceled) {
            iconView.post(iconView.updateTask)
        } else {
            iconView.removeCallbacks(iconView.updateTask)
            iconView.setLevel(0.0f)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        iconView.isAnimatorCanceled = true
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
