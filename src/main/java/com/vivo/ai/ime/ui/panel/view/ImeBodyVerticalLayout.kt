/*
 * A vertical keyboard-body layout that filters extra fingers. The first finger's down records
 * whether it lands on a view implementing TouchBlocker. Later pointer-down events are passed on
 * only when both that first hit and the new pointer lie on such views. Hit testing walks the view
 * tree from the topmost child, converting coordinates into each child's space. Motion event
 * splitting is enabled so each finger can reach a different child.
 */
package com.vivo.ai.ime.ui.panel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import util.LogUtil

/**
 * 键盘主体的纵向布局，增加了多指操作处理
 */
class ImeBodyVerticalLayout : SkinLinearLayout {
    private val tag = "ImeBodyVerticalLayout"
    /**
     * Hit result for the first finger; it decides whether any later finger is let through until
     * the next ACTION_DOWN.
     */
    private var hitTouchTarget: Boolean = false
    /**
     * Reused buffer for z-sorted children, so a hit test does not allocate a new list each time.
     */
    private var mSortedChildren: ArrayList<View?>? = null
    private val localPoint = floatArrayOf(0f, 0f)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, style: Int) : super(context, attrs, style) {
        isMotionEventSplittingEnabled = true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null event is reported as consumed.
        event ?: return true
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches for any finger.
        val action = event.action and MotionEvent.ACTION_MASK
        if (isMotionEventSplittingEnabled && action == MotionEvent.ACTION_POINTER_DOWN) {
            val index = event.actionIndex
            val x = event.getX(index)
            val y = event.getY(index)
            // Returning true swallows the pointer-down: the event counts as consumed, but no child
            // sees the new finger.
            return if (hitTouchTarget) {
                if (findTouchTarget(this, x, y, 0)) super.dispatchTouchEvent(event)
                else true
            } else true
        } else if (isMotionEventSplittingEnabled && action == MotionEvent.ACTION_DOWN) {
            val index = event.actionIndex
            val x = event.getX(index)
            val y = event.getY(index)
            // Recorded before dispatch; the down itself is dispatched whatever the result.
            hitTouchTarget = findTouchTarget(this, x, y, 0)
        }
        return super.dispatchTouchEvent(event)

    }

    private fun findTouchTarget(
        target: View,
        x: Float,
        y: Float,
        level: Int,
    ): Boolean {
        // Any view implementing TouchBlocker ends the search with a hit, even if it is a
        // ViewGroup.
        if (target is TouchBlocker) return true
        val group = if (target is ViewGroup) target else null
        // A leaf view that does not implement TouchBlocker is a miss.
        group ?: return false
        val childCount = group.childCount
        if (childCount == 0)
            return false
        var children: Array<View>
        var preorderedList: ArrayList<View?>? = null

        // Sorts only when there are at least two children and some child has a non-zero z;
        // otherwise child index order is used as is.
        if (group.childCount > 1 && !group.children.none { it.z != 0f }) {
            val childrenCount: Int = group.childCount
            if (mSortedChildren == null) {
                mSortedChildren = ArrayList(childrenCount)
            } else {
                mSortedChildren?.clear()
                mSortedChildren?.ensureCapacity(childrenCount)
            }
            // 按 Z 值升序插入排序
            for (i in 0 until childrenCount) {
                val child: View = group.getChildAt(i)
                val childZ: Float = child.z
                var j = i
                // Moves j left while the previous entry's z is greater, so equal z values keep
                // index order, e.g. z [0, 2, 1] becomes [0, 1, 2].
                while (j > 0 && (mSortedChildren?.getOrNull(j - 1)?.z ?: 0f) > childZ) j--
                mSortedChildren?.add(j, child)
            }
            preorderedList = mSortedChildren
            children = Array(childCount) { group.getChildAt(it) }
        } else {
            // no need to sort, nothing to change
            children = Array(childCount) { group.getChildAt(it) }
        }

        // Scans from the last entry, the topmost child, so the first child that contains the point
        // wins.
        for (i in childCount - 1 downTo 0) {
            val child = if (preorderedList != null) {
                preorderedList[i] ?: children[i].also {
                    LogUtil.e(tag, "Invalid preorderedList contained null child at index $i")
                }
            } else {
                children[i]
            }
            // Invisible children are skipped unless they have an animation.
            if (child.visibility == View.VISIBLE || child.animation != null) {
                localPoint[0] = x
                localPoint[1] = y
                // Converts to child-local coordinates by adding the parent's scroll and
                // subtracting the child's left/top, e.g. x = 150, scrollX = 0, left = 100 gives
                // 50.
                localPoint[0] = x + group.scrollX - child.left
                localPoint[1] = y + group.scrollY - child.top
                // Bounds are half-open: a point exactly on the right or bottom edge is outside.
                if (localPoint[0] >= 0 && localPoint[1] >= 0
                    && localPoint[0] < child.width && localPoint[1] < child.height
                ) {
                    // Only the topmost child under the point is searched; a miss there is final,
                    // and siblings beneath it are not tried.
                    return findTouchTarget(
                        child,
                        x + group.scrollX - child.left,
                        y + group.scrollY - child.top,
                        level + 1
                    )
                }
            }
        }
        return false
    }

    interface TouchBlocker
}
