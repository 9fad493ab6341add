/*
 * Holds one shared ResizeSession, built with an empty clears map and its own config listener.
 */
package com.vivo.ai.ime.main.widget

import java.util.HashMap

object SplitResizeManagerHolder {
    val instance: ResizeSession = ResizeSession().apply {
        clears = HashMap()
        configListener = SplitResizeConfigListener(this)
    }

    val INSTANCE: ResizeSession?
        get() = instance
}
