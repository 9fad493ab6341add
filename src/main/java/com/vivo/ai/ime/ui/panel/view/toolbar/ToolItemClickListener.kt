package com.vivo.ai.ime.ui.panel.view.toolbar

import android.view.View

/** Told when an item of a tool bar or tool box is clicked. */
interface ToolItemClickListener<T> {
    fun onItemClick(position: Int, item: T)

    fun onItemClick(view: View, item: T, position: Int) = onItemClick(position, item)
}

/** The top bar's name for the same listener. */
typealias TopItemClickListener<T> = ToolItemClickListener<T>
