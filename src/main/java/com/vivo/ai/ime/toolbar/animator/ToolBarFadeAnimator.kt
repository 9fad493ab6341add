package com.vivo.ai.ime.toolbar.animator

import androidx.recyclerview.widget.RecyclerView

/**
 * The tool bars' animator: while editing, a slot whose tool is shown is bound again through the
 * binder (icon and delete badge) and fades in, and a hidden one fades out; outside editing the
 * change is applied at once.
 */
class ToolBarFadeAnimator(
    private val binder: ItemViewBinder,
    private val isEditMode: () -> Boolean
) : ToolBarBaseItemAnimator() {
    override fun animateShowChange(holder: RecyclerView.ViewHolder) {
        binder.bindItem(holder)
        if (isEditMode()) super.animateShowChange(holder) else dispatchChangeFinished(holder, true)
    }

    override fun animateHideChange(holder: RecyclerView.ViewHolder) {
        if (isEditMode()) super.animateHideChange(holder) else dispatchChangeFinished(holder, true)
    }
}
