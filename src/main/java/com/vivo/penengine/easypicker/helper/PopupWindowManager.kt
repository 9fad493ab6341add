package com.vivo.penengine.easypicker.helper

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * Shows the easy picker's popup window over its anchor; a show that was asked for before the
 * anchor was attached is posted and runs later.
 */
class PopupWindowManager {
    @JvmField
    var popupWindow: PopupWindow? = null

    @JvmField
    var anchor: View? = null

    @JvmField
    var offsetX = 0

    @JvmField
    var offsetY = 0

    private fun showPending() {
        val popup = popupWindow ?: return
        val view = anchor ?: return
        // Shown only while the anchor is attached; a popup that is already shown stays as it is.
        if (view.isAttachedToWindow && !popup.isShowing) {
            popup.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY)
        }
    }

    companion object {
        /** Runs the posted show of [manager]. */
        @JvmStatic
        fun runPendingShow(manager: PopupWindowManager) = manager.showPending()

        @JvmStatic
        fun runPosted(manager: PopupWindowManager) = manager.showPending()

        @JvmStatic
        fun onPostedRun(manager: PopupWindowManager) = manager.showPending()
    }
}
