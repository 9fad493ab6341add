/*
 * Dispatches clicks for three kinds of list item chosen by type, casting first, second and holder
 * to different classes for each kind. Tool items of a few types are blocked while TalkBack is on,
 * after the cached TalkBack state is refreshed if it is stale; other tool clicks reach the
 * adapter's item listener. Group headers toggle expansion, keeping the adapter's expandedGroups
 * set and the inserted or removed child rows in step. Any other type forwards to a face search
 * listener and plays sound and vibration.
 */
package com.vivo.ai.ime.toolbar

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.vmemory.BaseExpandableRecyclerViewAdapter
import com.vivo.ai.ime.vmemory.ExpandableGroup
import facemodel.FaceSearchModel
import feature.FeatureSwitch
import app.util2.NavigationBarUtils

/**
 * Click listener for tool box items (type 0), expandable group headers (type 1)
 * and face search results (any other type).
 */
class ToolBoxClickListener(
    val first: Any?,
    val second: Any?,
    val holder: RecyclerView.ViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            CUSTOM_TOOL_TYPE -> {
                val item = first as CustomToolItem
                val adapter = second as ToolBoxAdapter
                val holder = this.holder as ToolBoxAdapter.ToolBoxViewHolder
                // Only these five tool types are blocked by TalkBack; every other tool type goes
                // straight to the item listener.
                if (setOf(
                        ToolItemType.SKIN,
                        ToolItemType.KEYBOARD_STYLE,
                        ToolItemType.GAME_KEYBOARD,
                        ToolItemType.REAL_TIME_PICTURE,
                        ToolItemType.KEYBOARD_WRITE
                    ).contains(item.type)
                ) {
                    val stateManager = JoviDeviceStateManager.instance
                    // The cached value is refreshed only when stale and the context is still
                    // reachable. Navigation states 0 or 2 count as TalkBack, and state 1 counts as
                    // accessibility.
                    if (stateManager.talkbackCache.isStale()) {
                        val contextRef = stateManager.contextRef
                        if (contextRef != null) {
                            val context = contextRef.get() as Context?
                            if (context != null) {
                                val states = NavigationBarUtils.getNavigationStates(context)
                                stateManager.updateTalkbackSettings(states[0] || states[2])
                                stateManager.updateAccessibilitySettings(states[1])
                            }
                        }
                    }
                    // Returning here skips the listener, so while TalkBack is enabled these tool
                    // items do nothing on click.
                    if (stateManager.talkbackValue.isEnabled()) {
                        return
                    }
                }
                FeatureSwitch.update(2)
                adapter.itemListener?.onItemClick(holder.layoutPosition, item)
            }
            1 -> {
                val adapter = first as BaseExpandableRecyclerViewAdapter<ExpandableGroup<*>, *>
                val groupBean = second as ExpandableGroup<*>
                val holder = this.holder
                adapter.callback?.onGroupClick(groupBean)
                if (groupBean.hasChildren()) {
                    val expandedGroups = adapter.expandedGroups
                    // Child rows sit directly after the header. A header at position 4 with 3
                    // children removes positions 5 to 7 on collapse and inserts the same range on
                    // expand.
                    if (expandedGroups.contains(groupBean)) {
                        adapter.callback?.onGroupCollapsed(groupBean)
                        val bindingAdapterPosition = holder.bindingAdapterPosition
                        expandedGroups.remove(groupBean)
                        adapter.notifyItemRangeRemoved(bindingAdapterPosition + 1, groupBean.getChildCount())
                    } else {
                        adapter.callback?.onGroupExpanded(groupBean)
                        expandedGroups.add(groupBean)
                        adapter.notifyItemRangeInserted(holder.bindingAdapterPosition + 1, groupBean.getChildCount())
                    }
                    // Passes the expanded state as it is after the toggle.
                    adapter.onGroupExpandStateChanged(holder, groupBean, expandedGroups.contains(groupBean))
                }
            }
            else -> {
                val item = second as FaceSearchModel.FaceSearchItem
                val holder = this.holder as FaceSearchResultAdapter.ViewHolder
                // The listener may be null, and the sound and vibration still play in that case.
                val listener = first as FaceSearchResultAdapter.ItemClickListener?
                listener?.onItemClick(item, holder.layoutPosition)
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
            }
        }
    }

    companion object{
        const val CUSTOM_TOOL_TYPE = 0
    }
}
