/*
 * Runs when a press ends and picks its work from the type code: 0 dims a ResizeView's right drag
 * handle to alpha 0.3, 1 dims a SplitResizeView's drag handle the same way, and any other value
 * commits the "Quick_Setting_More" skin attributes for a toolbox item.
 */
package com.vivo.ai.ime.main.widget

import com.vivo.ai.ime.toolbar.ToolBoxAdapter
import ime.background.BaseSkinStyleAdapter
import animation.AnimationAttributeBuilder
import app.util2.ViewUtils

class ClickTrackRunnable(val type: Int, val target: Any) : ViewUtils.PressEndListener {
    override fun onPressEnd() {
        when (type) {
            // The target is cast unchecked, so it must be the view type paired with this code or a
            // ClassCastException is thrown.
            CLICK_SPLIT -> {
                (target as ResizeView).run {
                    rightDragView.alpha = 0.3f
                }
            }
            CLICK_SPlIT_RESIZE -> {
                (target as SplitResizeView).run {
                    dragView.alpha = 0.3f
                }
            }
            else -> {
                (target as ToolBoxAdapter.ToolBoxViewHolder).run {
                    // BaseSkinStyleAdapter.instance must be set, or the !! throws.
                    BaseSkinStyleAdapter.instance!!.createForContext(itemView.context).apply {
                        AnimationAttributeBuilder("Quick_Setting_More", this).commit()
                    }
                }
            }
        }
    }


    companion object {
        private const val CLICK_SPLIT = 0
        private const val CLICK_SPlIT_RESIZE = 1
    }
}
