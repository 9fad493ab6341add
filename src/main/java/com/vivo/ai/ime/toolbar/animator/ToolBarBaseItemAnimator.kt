package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dict.PostedTask
import app.dispatch.DispatchRunnable
import com.vivo.ai.ime.toolbar.CustomToolBoxAdapter
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem

/**
 * Item animator of the tool bars, whose slots stay in place: a changed slot fades in when its tool
 * is shown and out when it is hidden, moved slots slide. Each frame's moves and changes are kept
 * as one batch in pendingMoves and pendingChanges until the posted task that runs the batch takes
 * it out; the running holders are kept in moveAnimations and changeAnimations.
 */
open class ToolBarBaseItemAnimator : SimpleItemAnimator() {
    /** Binds a slot's view again before it is shown. */
    interface ItemViewBinder {
        fun bindItem(viewHolder: RecyclerView.ViewHolder)
    }

    class MoveInfo(val holder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    class ChangeInfo(val holder: RecyclerView.ViewHolder?)

    private val queuedMoves = ArrayList<MoveInfo>()
    private val queuedChanges = ArrayList<ChangeInfo>()

    val pendingMoves = ArrayList<ArrayList<MoveInfo>>()
    val pendingChanges = ArrayList<ArrayList<ChangeInfo>>()
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    override fun runPendingAnimations() {
        if (queuedMoves.isNotEmpty()) {
            val batch = ArrayList(queuedMoves)
            pendingMoves.add(batch)
            queuedMoves.clear()
            PostedTask(1, this, batch).run()
        }
        if (queuedChanges.isNotEmpty()) {
            val batch = ArrayList(queuedChanges)
            pendingChanges.add(batch)
            queuedChanges.clear()
            val view = batch[0].holder?.itemView
            val task = DispatchRunnable(0, this, batch)
            if (view != null && moveAnimations.isNotEmpty()) ViewCompat.postOnAnimationDelayed(view, task, moveDuration) else task.run()
        }
    }

    /** Fades the slot in once its tool is shown. */
    open fun animateShowChange(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0f
        fade(holder, 1f)
    }

    /** Fades the slot out once its tool is hidden; the view is made opaque again at the end. */
    open fun animateHideChange(holder: RecyclerView.ViewHolder) = fade(holder, 0f)

    private fun fade(holder: RecyclerView.ViewHolder, to: Float) {
        val view = holder.itemView
        changeAnimations.add(holder)
        val animation = view.animate()
        animation.alpha(to).setDuration(changeDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) = dispatchChangeStarting(holder, true)

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                view.alpha = 1f
                dispatchChangeFinished(holder, true)
                changeAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        dispatchAddFinished(holder)
        return false
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        view.animate().cancel()
        if (startX == toX && startY == toY) {
            dispatchMoveFinished(holder)
            return false
        }
        view.translationX = (startX - toX).toFloat()
        view.translationY = (startY - toY).toFloat()
        queuedMoves.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (oldHolder !== newHolder && newHolder != null) {
            dispatchChangeFinished(oldHolder, true)
        }
        queuedChanges.add(ChangeInfo(newHolder ?: oldHolder))
        return true
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
        if (queuedMoves.removeAll { it.holder === item }) dispatchMoveFinished(item)
        if (queuedChanges.removeAll { it.holder === item }) dispatchChangeFinished(item, true)
        if (pendingMoves.fold(false) { removed, batch -> batch.removeAll { it.holder === item } || removed }) dispatchMoveFinished(item)
        if (pendingChanges.fold(false) { removed, batch -> batch.removeAll { it.holder === item } || removed }) dispatchChangeFinished(item, true)
        pendingMoves.removeAll { it.isEmpty() }
        pendingChanges.removeAll { it.isEmpty() }
        dispatchFinishedWhenDone()
    }

    override fun endAnimations() {
        (queuedMoves.map { it.holder } + queuedChanges.mapNotNull { it.holder } +
            pendingMoves.flatten().map { it.holder } + pendingChanges.flatten().mapNotNull { it.holder })
            .distinct().forEach { endAnimation(it) }
        (moveAnimations + changeAnimations).forEach { it.itemView.animate().cancel() }
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean =
        queuedMoves.isNotEmpty() || queuedChanges.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingChanges.isNotEmpty() || moveAnimations.isNotEmpty() || changeAnimations.isNotEmpty()

    /** Tells RecyclerView that all animations ended, once nothing runs or waits any more. */
    fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    companion object {
        /** The tool item that a slot's view shows, from its tool bar's adapter. */
        @JvmStatic
        fun getToolItem(itemView: View): CustomToolItem? {
            val recycler = itemView.parent as? RecyclerView ?: return null
            val adapter = recycler.adapter as? CustomToolBoxAdapter ?: return null
            return adapter.getItem(recycler.getChildAdapterPosition(itemView))
        }
    }
}
