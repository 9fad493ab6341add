/*
 * Debounced click handler for a custom tool item. Split-empty placeholders are ignored; for any
 * other item it stops the adapter's drag and size animations, plays vibration and sound, then
 * reports the holder's position to the adapter's item listener.
 */
package com.vivo.ai.ime.toolbar

import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import app.util2.DebouncedClickListener
import app.util2.LogUtil2

class ToolBoxClickTask(
    val mItem: CustomToolItem,
    val mAdapter: CustomToolBoxAdapter,
    val holder: CustomToolBoxAdapter.CustomToolBoxViewHolder
) : DebouncedClickListener() {
    override fun onDebouncedClick() {
        if (mItem.mTypeName == ToolItemType.SPLIT_EMPTY) {
            return
        }
        val lastType = mAdapter.toolBoxType
        // Cancelling the drag and size animations first keeps them from running on while the click
        // is handled.
        mAdapter.dragAnim.cancel()
        mAdapter.cancelItemAnimator()
        mAdapter.cancelRemoveAnimator()
        LogUtil2.logInfo("CustomToolBoxAdapter", "onClick playSoundAndVibrator(true) type:" + mItem.mTypeName)
        LogUtil2.logInfo("CustomToolBoxAdapter", "---playVibrator")
        SkinManager.getInstance().playMediumVibrator()
        SkinManager.getInstance().playDefaultSound()
        mAdapter.itemListener?.onItemClick(holder.layoutPosition, mItem)
    }
}
