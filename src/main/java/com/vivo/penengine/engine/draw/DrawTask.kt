/*
 * Runnable whose kind decides how target, x and y are used. Kind 0 runs DrawModule.onPositionTask,
 * kind 1 sends a synthetic touch-up to a view, and kind 2 shows a toast. Other kinds add x and y
 * to a report record keyed by the target string.
 */
package com.vivo.penengine.engine.draw

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import analytics.report.RptWordReport
import app.analytics.GatherItemManager
import app.util2.ToastUtils

class DrawTask(
    val target: Any,
    val x: Int,
    val y: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                DrawModule.onPositionTask(target as DrawModule, x, y)
                return
            }
            1 -> {
                val dispatch = target as View
                val now = SystemClock.uptimeMillis()
                // An ACTION_UP at (x, y), with down time equal to event time.
                val event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0)
                dispatch.dispatchTouchEvent(event)
                // The event is recycled once dispatched, so it is not touched again afterwards.
                event.recycle()
                return
            }
            2 -> {
                val toast = target as Context
                ToastUtils.showToast(toast, x, y)
                return
            }
            else -> {
                val id = target as String
                val rpt = RptWordReport()
                val store = GatherItemManager.instance
                val record = id
                // This is read, add, write: x is added to rptNum and y to wordNum, then the record
                // is stored under the same key.
                store.fetch(rpt, record)
                rpt.rptNum += x
                rpt.wordNum += y
                store.store(rpt, record)
                return
            }
        }
    }

    /**
     * Toast shortcut, which uses kind 2 with y fixed at 0.
     */
    constructor(context: Context, x: Int) : this(context, x, 0, 2)
}
