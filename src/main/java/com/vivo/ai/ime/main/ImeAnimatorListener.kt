/*
 * Reacts to an animation ending or being cancelled, for two kinds of target. For kind 0, the end
 * of the animation starts the ImeViewImpl's scaleAnimatorSet, chaining the two animations. For any
 * other kind, the end clears a stored flag and drops the ToolBoxView's currentAnimator reference.
 * On cancel only kind 1 clears currentAnimator; the others defer to the base listener.
 */
package com.vivo.ai.ime.main

import android.animation.Animator
import app.storage.MmkvStore
import com.vivo.ai.ime.toolbar.ToolBoxView
import ime.present.AnimationListenerBase

class ImeAnimatorListener(
    val kind: Int,
    val target: Any
) : AnimationListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val imeViewImpl = target as ImeViewImpl
                imeViewImpl.scaleAnimatorSet.start()
            }
            else -> {
                MmkvStore.instance.putBoolean("quick_setting_permision_show", false)
                val toolBoxView = target as ToolBoxView
                toolBoxView.currentAnimator = null
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            1 -> {
                val toolBoxView = target as ToolBoxView
                toolBoxView.currentAnimator = null
            }
            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }
}
