package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * One view of a changed tool box slot sliding (the old one out, the new one in): reports its start
 * and end to the item animator and leaves the view in place at the end.
 */
open class ChangeAnimationListener(
    private val itemAnimator: ToolBoxBaseItemAnimator,
    private val holder: RecyclerView.ViewHolder?,
    private val oldItem: Boolean,
    private val animation: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) = itemAnimator.dispatchChangeStarting(holder, oldItem)

    override fun onAnimationEnd(animator: Animator) {
        animation.setListener(null)
        view.alpha = 1f
        view.translationX = 0f
        view.translationY = 0f
        itemAnimator.dispatchChangeFinished(holder, oldItem)
        holder?.let { itemAnimator.changeAnimations.remove(it) }
        itemAnimator.dispatchFinishedWhenDone()
    }
}
