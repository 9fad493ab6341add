/*
 * Same hover routing as the easy-picker listener, except that kind 0 goes to
 * PickerContainer.handleHover and target is only cast for that kind. For other kinds, hover enter
 * announces the view's content description. Hover exit refreshes talkback state when the cache
 * flag asks for it, then runs ExtractEditBar.performExtractAction on the view if talkback is on.
 */
package com.vivo.penengine.easypicker

import android.content.Context
import android.view.MotionEvent
import android.view.View
import app.util2.NavigationBarUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import ime.extract.ExtractEditBar

class PickerContainerHoverListener(
    val kind: Int,
    val target: Any
) : View.OnHoverListener {
    override fun onHover(view: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                return PickerContainer.handleHover(target as PickerContainer, view, event)
            }
            else -> {
                if (event != null && event.action == MotionEvent.ACTION_HOVER_ENTER) {
                    val text = view?.contentDescription
                    if (text != null) {
                        view?.announceForAccessibility(text)
                    }
                } else if (event != null && event.action == MotionEvent.ACTION_HOVER_EXIT) {
                    val manager = JoviDeviceStateManager.DeviceStateHolder.instance
                    // Refresh the cached accessibility state before acting on the hover exit.
                    if (manager.talkbackCache.get()) {
                        // When the context is gone the refresh is skipped and the earlier talkback
                        // value decides.
                        val context = manager.contextRef?.get() as Context?
                        if (context != null) {
                            val array = NavigationBarUtils.checkFlags(context)
                            manager.updateTalkbackSettings(array[0] || array[2])
                            manager.updateAccessibilitySettings(array[1])
                        }
                    }
                    if (manager.talkbackValue.get()) {
                        ExtractEditBar.performExtractAction(view)
                    }
                }
                // Non-zero kinds consume every hover event, moves included, even when nothing was
                // done.
                return true
            }
        }
    }
}
