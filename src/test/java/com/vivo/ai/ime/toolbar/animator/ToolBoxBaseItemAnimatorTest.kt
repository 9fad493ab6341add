/*
 * Covers two cases where a pending animation is ended while its batch still waits for a removal to
 * run. An addition that is ended early must be shown at full alpha, reported through onAddFinished
 * and dropped from the pending additions. A change whose old holder is ended must still finish for
 * its new holder when all animations end. At that point, the new holder's vertical offset must be
 * back at zero.
 */
package com.vivo.ai.ime.toolbar.animator

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToolBoxBaseItemAnimatorTest {
    @Test
    fun anAdditionEndedWhileItsBatchWaitsShowsAndIsReported() {
        val context = RuntimeEnvironment.getApplication()
        val finished = ArrayList<RecyclerView.ViewHolder>()
        val animator = object : ToolBoxBaseItemAnimator() {
            override fun onAddFinished(item: RecyclerView.ViewHolder) {
                finished.add(item)
            }
        }
        val removed = object : RecyclerView.ViewHolder(View(context)) {}
        val added = object : RecyclerView.ViewHolder(View(context)) {}
        animator.animateRemove(removed)
        animator.animateAdd(added)
        animator.runPendingAnimations() // the addition waits for the removal
        // Ends the addition while it is still queued behind the removal.
        animator.endAnimation(added)
        assertEquals(1f, added.itemView.alpha)
        assertEquals(listOf(added), finished)
        assertFalse(animator.pendingAdditions.flatten().contains(added))
    }

    @Test
    fun endingTheOldHolderOfAWaitingChangeStillEndsTheNewOne() {
        val context = RuntimeEnvironment.getApplication()
        val finished = ArrayList<RecyclerView.ViewHolder>()
        val animator = object : ToolBoxBaseItemAnimator() {
            override fun onChangeFinished(item: RecyclerView.ViewHolder, oldItem: Boolean) {
                finished.add(item)
            }
        }
        val removed = object : RecyclerView.ViewHolder(View(context)) {}
        val old = object : RecyclerView.ViewHolder(View(context)) {}
        val new = object : RecyclerView.ViewHolder(View(context)) {}
        animator.animateRemove(removed)
        // The y positions differ by 40, so the new holder's translationY must be back at 0 once
        // everything has ended.
        animator.animateChange(old, new, 0, 0, 0, 40)
        animator.runPendingAnimations() // the change waits for the removal
        animator.endAnimation(old)
        animator.endAnimations()
        // Both holders are reported: the old one from endAnimation(old), then the new one from
        // endAnimations.
        assertEquals(listOf(old, new), finished)
        assertEquals(0f, new.itemView.translationY)
    }
}
