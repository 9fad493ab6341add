package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Listener of one tool box slot's move (posted by DispatchRunnable kind 0): the move starts and
 * ends on the animator; a cancelled move puts the slot back at zero translation on each axis that
 * moved ([dX], [dY]); at its end the slot leaves moveAnimations.
 */
class ToolBoxMoveListener(
    val animator: ToolBoxBaseItemAnimator,
    val holder: RecyclerView.ViewHolder,
    val dX: Int,
    val view: View,
    val dY: Int,
    val animation: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(a: Animator) = animator.dispatchMoveStarting(holder)

    override fun onAnimationCancel(a: Animator) {
        if (dX != 0) view.translationX = 0f
        if (dY != 0) view.translationY = 0f
    }

    override fun onAnimationEnd(a: Animator) {
        animation.setListener(null)
        animator.dispatchMoveFinished(holder)
        animator.moveAnimations.remove(holder)
        animator.dispatchFinishedWhenDone()
    }
}
