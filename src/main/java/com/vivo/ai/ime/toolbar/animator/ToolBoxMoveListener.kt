package com.vivo.ai.ime.toolbar.animator

import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

/** The slide of one moved item of the tool box, reported to its item animator as a tool bar's is. */
class ToolBoxMoveListener(
    itemAnimator: ToolBoxBaseItemAnimator,
    holder: RecyclerView.ViewHolder,
    dx: Int,
    view: View,
    dy: Int,
    animation: ViewPropertyAnimator
) : ToolBarMoveListener(itemAnimator, itemAnimator.moveAnimations, itemAnimator::dispatchFinishedWhenDone, holder, dx, view, dy, animation)
