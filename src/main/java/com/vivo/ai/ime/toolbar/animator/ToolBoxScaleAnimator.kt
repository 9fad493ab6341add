package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolAnimationListener

/**
 * The toolbox grid's animator: while editing, an item that comes back to the box scales and fades
 * in; the rebinding of the whole box when the bars become full or free again (isChanged) is shown
 * at once, as is every change outside editing. The finish listener hears each item that ends.
 */
class ToolBoxScaleAnimator(
    private val isEditMode: () -> Boolean,
    val isFull: () -> Boolean,
    private val isChanged: () -> Boolean
) : ToolBoxBaseItemAnimator() {
    var animationFinishListener: ToolAnimationListener? = null

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        if (!isEditMode()) {
            holder.itemView.alpha = 1f
            dispatchAddFinished(holder)
            addAnimations.remove(holder)
            dispatchFinishedWhenDone()
            return
        }
        val view = holder.itemView
        view.scaleX = SCALE_FROM
        view.scaleY = SCALE_FROM
        val animation = view.animate()
        animation.alpha(1f).scaleX(1f).scaleY(1f).setDuration(addDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) = dispatchAddStarting(holder)

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                view.alpha = 1f
                view.scaleX = 1f
                view.scaleY = 1f
                dispatchAddFinished(holder)
                addAnimations.remove(holder)
                animationFinishListener?.onAnimationFinished(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (!isEditMode() || (isChanged() && oldHolder === newHolder && fromX == toX && fromY == toY)) {
            dispatchChangeFinished(oldHolder, true)
            if (newHolder != null && newHolder !== oldHolder) dispatchChangeFinished(newHolder, false)
            return false
        }
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    companion object {
        private const val SCALE_FROM = 0.8f
    }
}
