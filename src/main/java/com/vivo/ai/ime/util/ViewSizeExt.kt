package com.vivo.ai.ime.util

import android.view.View

/** Sets the view's layout height in pixels (when it has layout params) and lays it out again. */
fun View.updateHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/** Sets the view's layout width in pixels (when it has layout params) and lays it out again. */
fun View.updateWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}
