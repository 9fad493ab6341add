package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/** The slide of one moved item of the tool box: reports its start and end to the item animator. */
class ToolBoxMoveListener(
    private val itemAnimator: ToolBoxBaseItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val dx: Int,
    private val view: View,
    private val dy: Int,
    private val animation: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) = itemAnimator.dispatchMoveStarting(holder)

    override fun onAnimationCancel(animator: Animator) {
        if (dx != 0) view.translationX = 0f
        if (dy != 0) view.translationY = 0f
    }

    override fun onAnimationEnd(animator: Animator) {
        animation.setListener(null)
        itemAnimator.dispatchMoveFinished(holder)
        itemAnimator.moveAnimations.remove(holder)
        itemAnimator.dispatchFinishedWhenDone()
    }
}
