/*
 * Dismiss handler for a popup that picks its action from the integer type given at construction.
 * Type 0 stamps the tool picker's last dismiss time. Any other type treats the target as a
 * VWriteContainer: it re-reads talkback and accessibility flags if the cached talkback state is
 * stale, then refreshes the layout now or marks it for a later refresh.
 */
package com.vivo.ai.ime.ui.panel.view.stylus

import android.widget.FrameLayout
import android.widget.PopupWindow
import app.util2.ContextFlagChecker
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.vwrite.view.VWriteContainer

class StylusDismissListener(private val target: FrameLayout, private val type: Int) :
    PopupWindow.OnDismissListener {

    override fun onDismiss() {
        when (type) {
            // The casts are unchecked, so the type must match the target's class or dismissing
            // throws ClassCastException.
            0 -> {
                (target as InkEasyToolPicker).lastDismissTime = System.currentTimeMillis()
            }
            else -> {
                val container = target as VWriteContainer
                val manager = JoviDeviceStateManager.getInstance()
                if (manager.talkbackCache.isStale()) {
                    val context = manager.contextRef?.get()
                    if (context != null) {
                        val flags = ContextFlagChecker.queryFlags(context)
                        // Talkback counts as on when either the first or the third queried flag is
                        // set, while the second flag alone sets accessibility.
                        manager.updateTalkbackSettings(flags[0] || flags[2])
                        manager.updateAccessibilitySettings(flags[1])
                    }
                }
                if (manager.talkbackValue.getValue()) {
                    if (container.isReady) {
                        container.refreshLayout()
                    } else {
                        // Refresh later, once the container is ready
                        container.pendingRefresh = true
                    }
                } else {
                    container.refreshLayout()
                }
            }
        }
    }

}
