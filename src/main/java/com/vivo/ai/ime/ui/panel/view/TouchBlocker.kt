package com.vivo.ai.ime.ui.panel.view

import android.view.MotionEvent

/** Holds the keyboard's touches back while blocked; while open, every touch goes on to the views. */
object TouchBlocker {
    @JvmField
    val instance = this

    @Volatile
    var blocked = false

    fun onInterceptTouchEvent(event: MotionEvent): Boolean = blocked

    /** A touch held back is dropped here. */
    fun onTouchEvent(event: MotionEvent) {
    }
}
