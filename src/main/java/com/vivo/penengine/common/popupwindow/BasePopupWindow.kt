package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

/** A pen popup window that closes on a touch outside it; that touch is consumed. */
open class BasePopupWindow(context: Context) : PopupWindow(context) {
    companion object {
        @JvmStatic
        fun handleTouch(popup: BasePopupWindow, v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss()
                return true
            }
            return false
        }
    }
}
