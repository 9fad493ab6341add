package com.vivo.ai.ime.ui.panel.view.toolbar

import androidx.recyclerview.widget.RecyclerView

/** Told when the animation of a tool item (added, removed or moved) has finished. */
interface ToolAnimationListener {
    fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder)
}
