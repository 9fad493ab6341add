/*
 * Queues RecyclerView's animate* calls between frames and plays them in order when
 * runPendingAnimations runs. Removals fade out at once; moves and changes are posted after
 * removeDuration, and additions after that plus the longer of the move and change durations. Each
 * posted batch sits in its pending list until it is taken out, and running holders sit in the
 * *Animations lists. isRunning reads all of these lists, and every end path calls
 * dispatchFinishedWhenDone, which reports the end only once they are all empty.
 */
package com.vivo.ai.ime.toolbar.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dict.PostedTask
import app.dispatch.DispatchRunnable
import app.dispatch.DispatchRunnable2

/**
 * Item animator of the toolbox grid: removals fade out first, then moves and changes slide, then
 * additions fade in. Each frame's moves, changes and additions are kept as one batch in
 * pendingMoves, pendingChanges and pendingAdditions until the posted task that runs the batch
 * takes it out; the running holders are kept in the *Animations lists.
 */
open class ToolBoxBaseItemAnimator : SimpleItemAnimator() {
    /**
     * The start point already includes the view's current translation, so a slide that is cut
     * short starts again from where the view is drawn.
     */
    class MoveInfo(val holder: RecyclerView.ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    /**
     * Either holder is set to null by endAnimation when only that side is ended; the info is
     * dropped once both are null.
     */
    class ChangeInfo(
        var oldHolder: RecyclerView.ViewHolder?,
        var newHolder: RecyclerView.ViewHolder?,
        val fromX: Int,
        val fromY: Int,
        val toX: Int,
        val toY: Int
    )

    /**
     * These lists fill from the animate* calls during one layout pass and are emptied by each
     * runPendingAnimations.
     */
    private val queuedRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val queuedAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val queuedMoves = ArrayList<MoveInfo>()
    private val queuedChanges = ArrayList<ChangeInfo>()

    /**
     * Each entry is one frame's batch, copied out of the queued list so later queuing cannot
     * change it.
     */
    val pendingAdditions = ArrayList<ArrayList<RecyclerView.ViewHolder>>()
    val pendingMoves = ArrayList<ArrayList<MoveInfo>>()
    val pendingChanges = ArrayList<ArrayList<ChangeInfo>>()

    /**
     * Only holders whose animation has started; an animation's end listener takes its holder out
     * again.
     */
    val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()

    override fun runPendingAnimations() {
        val removals = queuedRemovals.isNotEmpty()
        val moves = queuedMoves.isNotEmpty()
        val changes = queuedChanges.isNotEmpty()
        val additions = queuedAdditions.isNotEmpty()
        /**
         * Returning early posts nothing when no animate* call queued any work.
         */
        if (!removals && !moves && !changes && !additions) return
        /**
         * Removals are not batched; they start fading at once, and the delays below count from
         * this point.
         */
        queuedRemovals.forEach { animateRemoveImpl(it) }
        queuedRemovals.clear()
        if (moves) {
            val batch = ArrayList(queuedMoves)
            pendingMoves.add(batch)
            queuedMoves.clear()
            // batch[0] exists because moves is true only for a non-empty queue.
            postAfter(batch[0].holder.itemView, DispatchRunnable2(0, this, batch), if (removals) removeDuration else 0L)
        }
        if (changes) {
            val batch = ArrayList(queuedChanges)
            pendingChanges.add(batch)
            queuedChanges.clear()
            val view = batch[0].oldHolder?.itemView ?: batch[0].newHolder?.itemView
            postAfter(view, PostedTask(2, this, batch), if (removals) removeDuration else 0L)
        }
        if (additions) {
            val batch = ArrayList(queuedAdditions)
            pendingAdditions.add(batch)
            queuedAdditions.clear()
            // With ItemAnimator's default durations (remove 120 ms, move 250 ms, change 250 ms), a
            // frame with removals and moves starts its additions after 120 + 250 = 370 ms; a frame
            // with additions alone starts them at once.
            val delay = (if (removals) removeDuration else 0L) +
                maxOf(if (moves) moveDuration else 0L, if (changes) changeDuration else 0L)
            postAfter(batch[0].itemView, DispatchRunnable(1, this, batch), delay)
        }
    }

    /**
     * Runs the task on the spot when there is no delay or no view to post on; otherwise posts it
     * on the view's animation timeline.
     */
    private fun postAfter(view: View?, task: Runnable, delay: Long) {
        if (view == null || delay == 0L) task.run() else ViewCompat.postOnAnimationDelayed(view, task, delay)
    }

    /**
     * Cancelling first makes the later fade start from the view's current alpha; the fade itself
     * waits for runPendingAnimations.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.animate().cancel()
        queuedRemovals.add(holder)
        return true
    }

    open fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        removeAnimations.add(holder)
        animation.setDuration(removeDuration).alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) = dispatchRemoveStarting(holder)

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                // The alpha goes back to 1 when the fade ends, so the view does not stay invisible
                // if it is shown again.
                holder.itemView.alpha = 1f
                dispatchRemoveFinished(holder)
                removeAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.animate().cancel()
        // Alpha 0 keeps the new cell hidden during the delay before its fade-in starts.
        holder.itemView.alpha = 0f
        queuedAdditions.add(holder)
        return true
    }

    open fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        animation.alpha(1f).setDuration(addDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) = dispatchAddStarting(holder)

            // A cancelled fade-in leaves the cell fully visible rather than part-transparent.
            override fun onAnimationCancel(animator: Animator) {
                view.alpha = 1f
            }

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                dispatchAddFinished(holder)
                addAnimations.remove(holder)
                dispatchFinishedWhenDone()
            }
        }).start()
    }

    /**
     * Example: a view laid out at toX = 200 that was drawn at fromX = 100 with translationX 20 has
     * startX = 120 and deltaX = 80. Its translationX becomes -80, so it stays drawn at 120 until
     * the slide brings the translation to zero.
     */
    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        view.animate().cancel()
        val deltaX = toX - startX
        val deltaY = toY - startY
        // Returning false tells RecyclerView that no runPendingAnimations call is needed for this
        // holder.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        if (deltaX != 0) view.translationX = -deltaX.toFloat()
        if (deltaY != 0) view.translationY = -deltaY.toFloat()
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
        // A change that keeps the same holder is only a move of that holder.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        val oldView = oldHolder.itemView
        // The old view's translation is subtracted so that the new view, offset by -delta, starts
        // where the old view is drawn now.
        val deltaX = (toX - fromX - oldView.translationX).toInt()
        val deltaY = (toY - fromY - oldView.translationY).toInt()
        oldView.animate().cancel()
        if (newHolder != null) {
            newHolder.itemView.animate().cancel()
            newHolder.itemView.translationX = -deltaX.toFloat()
            newHolder.itemView.translationY = -deltaY.toFloat()
        }
        // oldHolder is never null here, because it is a non-null parameter.
        queuedChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    /**
     * Ends every queued or pending part of this holder. Each kind resets the view and gets its
     * finished call once, and then emptied batches are pruned so that isRunning can turn false.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        if (queuedMoves.removeAll { it.holder === item }) {
            view.translationX = 0f
            view.translationY = 0f
            dispatchMoveFinished(item)
        }
        if (queuedRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        if (queuedAdditions.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }
        // removeAll is evaluated before the || on each step, so the holder is taken out of every
        // batch, not only the first batch that held it.
        if (pendingMoves.fold(false) { removed, batch -> batch.removeAll { it.holder === item } || removed }) {
            view.translationX = 0f
            view.translationY = 0f
            dispatchMoveFinished(item)
        }
        if (pendingAdditions.fold(false) { removed, batch -> batch.remove(item) || removed }) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }
        // Only the ended holder leaves its change; the other holder of that change still runs.
        (queuedChanges + pendingChanges.flatten()).filter { it.oldHolder === item || it.newHolder === item }.forEach { info ->
            val oldItem = info.oldHolder === item
            if (oldItem) info.oldHolder = null else info.newHolder = null
            view.alpha = 1f
            view.translationX = 0f
            view.translationY = 0f
            dispatchChangeFinished(item, oldItem)
        }
        // A change leaves the lists only after both of its holders have ended.
        queuedChanges.removeAll { it.oldHolder == null && it.newHolder == null }
        pendingChanges.forEach { batch -> batch.removeAll { it.oldHolder == null && it.newHolder == null } }
        pendingMoves.removeAll { it.isEmpty() }
        pendingAdditions.removeAll { it.isEmpty() }
        pendingChanges.removeAll { it.isEmpty() }
        dispatchFinishedWhenDone()
    }

    /**
     * The holders are gathered into one distinct list before any are ended, because endAnimation
     * changes the lists that this expression reads.
     */
    override fun endAnimations() {
        (queuedMoves.map { it.holder } + queuedRemovals + queuedAdditions +
            queuedChanges.flatMap { listOfNotNull(it.oldHolder, it.newHolder) } +
            pendingMoves.flatten().map { it.holder } + pendingAdditions.flatten() +
            pendingChanges.flatten().flatMap { listOfNotNull(it.oldHolder, it.newHolder) })
            .distinct().forEach { endAnimation(it) }
        (removeAnimations + moveAnimations + addAnimations + changeAnimations).forEach { it.itemView.animate().cancel() }
        // This is reported even if animations on the lists were only cancelled here.
        dispatchAnimationsFinished()
    }

    /**
     * The pending batches count as running, so RecyclerView keeps waiting until the posted tasks
     * have taken them out.
     */
    override fun isRunning(): Boolean =
        queuedAdditions.isNotEmpty() || queuedChanges.isNotEmpty() || queuedMoves.isNotEmpty() ||
            queuedRemovals.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() || changeAnimations.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingAdditions.isNotEmpty() || pendingChanges.isNotEmpty()

    /** Tells RecyclerView that all animations ended, once nothing runs or waits any more. */
    fun dispatchFinishedWhenDone() {
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }
}
