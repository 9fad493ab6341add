/*
 * Handles top tab selection on the face keyboard. After refreshing the cached talkback state when
 * it is stale, it ignores the selection while talkback is on or when the tab is already current,
 * and otherwise calls onTabChanged. Tab 2 then waits on a network permission request whose
 * callback either saves and refreshes or moves the strip back to the current tab. Other tabs
 * prepare the switch, save and refresh at once.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import app.util2.NavigationBarUtils
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import permission.PermissionApi as PermissionManager
import keyboard.BlueImeSettings

class FaceTabSelectedListener(private val container: FaceKeyboardContainer) : VTabLayoutInternal.OnTabSelectedListener {


    override fun onTabSelected(tab: VTabLayoutInternal.Tab?) {
        val stateManager = JoviDeviceStateManager.Holder.instance
        // The talkback state is refreshed only when its cache is stale and a context is still
        // available.
        if (stateManager.talkbackCache.isStale()) {
            val contextRef = stateManager.contextRef
            if (contextRef != null) {
                val context = contextRef.get()
                if (context != null) {
                    val states = NavigationBarUtils.getNavigationStates(context)
                    stateManager.updateTalkbackSettings(states[0] || states[2])
                    stateManager.updateAccessibilitySettings(states[1])
                }
            }
        }
        if (stateManager.talkbackValue.isEnabled()) {
            return
        }
        if (tab != null) {
            val position = tab.position
            if (position == container.currentTabPosition) {
                return
            }
            // onTabChanged runs before the permission request, so for tab 2 it has already run
            // even if permission is then refused.
            container.onTabChanged(position)
            // Tab 2 needs network access before it can be shown
            if (position == 2) {
                PermissionManager.ApiGroup.PermissionApiHolder.NetPermissionManager.requestNetPermission(
                    container.context, FaceTabNetPermissionCallback(
                        container,
                        position
                    )
                )
                // Tab 2 skips prepareTabSwitch; its save and refresh happen in
                // FaceTabNetPermissionCallback.
                return
            }
            container.prepareTabSwitch()
            FaceKeyboardContainer.saveSelectedTab(position, BlueImeSettings.instance.getEmojiKeyboardTab(position))
            container.refreshContent()
        }
    }

    override fun onTabUnselected(tab: VTabLayoutInternal.Tab?) {
    }
    override fun onTabReselected(tab: VTabLayoutInternal.Tab?) {
    }

    /**
     * position is the tab that asked for permission; onNext calls hasNetPermission itself to
     * decide the outcome.
     */
    private class FaceTabNetPermissionCallback(
        private val mComponent: FaceKeyboardContainer,
        private val position: Int
    ) : PermissionManager.PermissionCallback {
        override fun onNext() {
            if (PermissionManager.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()) {
                FaceKeyboardContainer.saveSelectedTab(position, BlueImeSettings.instance.getEmojiKeyboardTab(position))
                mComponent.refreshContent()
            } else {
                // Without permission the top tab strip is set back to currentTabPosition.
                mComponent.topTabLayout.setSelectTab(mComponent.currentTabPosition)
            }
        }
    }
}
