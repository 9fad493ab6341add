/*
 * LinearLayoutManager that turns off predictive item animations, refuses horizontal scrolling
 * while the cached TalkBack value is true, and catches exceptions thrown while laying out
 * children.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import app.util2.NavigationBarUtils

//为了适配无障碍
class PinYinLinearLayoutManager(context: Context?) :
    LinearLayoutManager(context) {
    /**
     * Disable predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        val stateManager = JoviDeviceStateManager.DeviceStateHolder.instance
        // A stale cache is refreshed from the application context while that context is still
        // reachable: entries 0 or 2 set the talkback value and entry 1 sets the accessibility
        // value. Otherwise the old value is used.
        if (stateManager.talkbackCache.isStale()) {
            val weakReference = stateManager.contextRef
            if (weakReference != null) {
                val applicationContext = weakReference.get()
                if (applicationContext != null) {
                    val talkbackSet = NavigationBarUtils.queryTalkBackStates(applicationContext)
                    stateManager.updateTalkbackSettings(
                        talkbackSet[0] || talkbackSet[2]
                    )
                    stateManager.updateAccessibilitySettings(talkbackSet[1])
                }
            }
        }
        return if (stateManager.talkbackValue.getValue()) {
            false
        } else {
            super.canScrollHorizontally()
        }
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Any Exception from the base layout pass is caught and dropped instead of
            // propagating.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
        }
    }

}
