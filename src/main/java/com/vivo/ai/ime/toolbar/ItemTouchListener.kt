/*
 * Handles touches for two item kinds chosen by type, casting the three constructor values to
 * different classes for each kind. For type 0 it animates the item size on down, posts a
 * long-press runnable after the system timeout, and hands off to the adapter's drag start on move.
 * Up or cancel plays the reverse size animation and clears the down time. Any other type records
 * the down point on the holder and starts a drag through the adapter's drag listener once movement
 * passes 2dp. Every path returns false, so the view's own click handling still receives the
 * events.
 */
package com.vivo.ai.ime.toolbar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import ime.shared.core.common.feature.clipboard.ClipboardModel
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.vwrite.view.VWriteAdapter
import app.util2.DeviceUtils
import app.util2.LogUtil2
import kotlin.math.abs

/**
 * Touch listener for tool box items (type 0) and VWrite items (any other type).
 */
class ItemTouchListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val type: Int
) : View.OnTouchListener {
    /**
     * Holds at most one scheduled long press. Each down removes the previous one before posting,
     * and up, cancel and move remove it, so it cannot fire after the finger lifts or moves.
     */
    private var pendingLongPress: Runnable? = null

    /**
     * Called when a touch event is dispatched to a view.
     *
     * @param v The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     * the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val adapter = first as CustomToolBoxAdapter
                val item = second as CustomToolItem
                val holder = third as CustomToolBoxAdapter.CustomToolBoxViewHolder
                // A runnable is built on every event but is posted only on ACTION_DOWN. It keeps
                // its own copy from MotionEvent.obtain because the dispatched event is recycled
                // afterwards.
                val longPressRunnable = CustomToolBoxAdapter.LongPressRunnable(
                    holder,
                    v,
                    MotionEvent.obtain(event),
                    adapter,
                    item,
                )
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Any running item animation is cancelled first so that two size
                        // animations do not drive the same view.
                        adapter.cancelItemAnimator()
                        val animatorWidth = ObjectAnimator.ofInt(v, "width", item.mWidth, item.mWidthOri)
                        val animatorHeight = ObjectAnimator.ofInt(v, "height", item.mHeight, item.mHeightOri)
                        animatorWidth.duration = 200L
                        animatorHeight.duration = 200L
                        animatorWidth.start()
                        animatorHeight.start()
                        adapter.itemAnimatorSet = AnimatorSet().apply {
                            playTogether(animatorWidth, animatorHeight)
                        }
                        adapter.itemAnimatorSet?.start()
                        // After the animation starts, the view's current measured size is stored
                        // as both the current and the original size. The up branch animates
                        // between these stored values.
                        item.mWidth = v.width
                        item.mHeight = v.height
                        item.mWidthOri = item.mWidth
                        item.mHeightOri = item.mHeight
                        // mDownTime marks a press in progress and is reset to 0 on up or cancel.
                        item.mDownTime = SystemClock.elapsedRealtime()
                        pendingLongPress?.let { v.removeCallbacks(it) }
                        pendingLongPress = longPressRunnable
                        // The long press fires after ViewConfiguration's long-press timeout unless
                        // a move, up or cancel removes it first.
                        v.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
                        LogUtil2.logInfo("CustomToolBoxAdapter", "ITEMTOUCH ActionDown x:${event.x} y:${event.y} width:${v.width} height:${v.height} item:${item.mTypeName}")
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        pendingLongPress?.let { v.removeCallbacks(it) }
                        pendingLongPress = null
                        adapter.cancelRemoveAnimator()
                        val duration = 200L
                        // Runs the reverse of the down animation, using the sizes stored on down,
                        // through the adapter's removeAnimatorSet.
                        val animatorW = ObjectAnimator.ofInt(v, "width", item.mWidthOri, item.mWidth)
                        val animatorH = ObjectAnimator.ofInt(v, "height", item.mHeightOri, item.mHeight)
                        animatorW.duration = duration
                        animatorH.duration = duration
                        adapter.removeAnimatorSet = AnimatorSet().apply {
                            playTogether(animatorW, animatorH)
                        }
                        adapter.removeAnimatorSet?.start()
                        LogUtil2.logInfo("CustomToolBoxAdapter", "ITEMTOUCH ActionUp x:${event.x} y:${event.y}")
                        item.mDownTime = 0L
                        return false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Any movement cancels the pending long press. The adapter then decides
                        // from the item and the holder's position whether a drag begins.
                        pendingLongPress?.let { v.removeCallbacks(it) }
                        pendingLongPress = null
                        adapter.startDragIfLongPressed(holder, v, event, item, holder.layoutPosition)
                        return false
                    }
                }
                return false
            }
            else -> {
                val holder = first as VWriteAdapter.ViewHolder
                val adapter = second as VWriteAdapter
                val item = third as ClipboardModel
                // The down point lives on the holder, so a move is compared with the position
                // recorded at that holder's last down.
                val downPoint: Point = holder.downPoint
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downPoint.x = event.x.toInt()
                        downPoint.y = event.y.toInt()
                        android.support.v4.media.StringErrorHelper.logTwoValues(downPoint.x, downPoint.y, "downPoint: ", " - ", "VWriteAdapter")
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Start dragging once the finger moved more than 2dp from the down point
                        val threshold = DeviceUtils.dpToPx(adapter.context, 2f).toFloat()
                        // At density 3 the 2dp threshold is 6px, so a move of 7px on either axis
                        // calls onItemDrag, and it does so again on each later move beyond that
                        // distance.
                        if (abs(downPoint.x - event.x) > threshold || abs(downPoint.y - event.y) > threshold) {
                            adapter.dragListener?.onItemDrag(holder.itemView, downPoint, item, true)
                        }
                    }
                }
                return false
            }
        }
    }
}
