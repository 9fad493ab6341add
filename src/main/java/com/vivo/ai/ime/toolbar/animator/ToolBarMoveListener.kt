package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * The slide of one moved slot of a tool bar: reports its start and end to the item animator, drops
 * the holder from the animator's running moves and lets it finish once nothing else runs.
 */
open class ToolBarMoveListener(
    private val itemAnimator: SimpleItemAnimator,
    private val moveAnimations: MutableList<RecyclerView.ViewHolder>,
    private val finishWhenDone: () -> Unit,
    private val holder: RecyclerView.ViewHolder,
    private val dx: Int,
    private val view: View,
    private val dy: Int,
    private val animation: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    constructor(
        itemAnimator: ToolBarBaseItemAnimator,
        holder: RecyclerView.ViewHolder,
        dx: Int,
        view: View,
        dy: Int,
        animation: ViewPropertyAnimator
    ) : this(itemAnimator, itemAnimator.moveAnimations, itemAnimator::dispatchFinishedWhenDone, holder, dx, view, dy, animation)

    override fun onAnimationStart(animator: Animator) = itemAnimator.dispatchMoveStarting(holder)

    override fun onAnimationCancel(animator: Animator) {
        if (dx != 0) view.translationX = 0f
        if (dy != 0) view.translationY = 0f
    }

    override fun onAnimationEnd(animator: Animator) {
        animation.setListener(null)
        itemAnimator.dispatchMoveFinished(holder)
        moveAnimations.remove(holder)
        finishWhenDone()
    }
}
