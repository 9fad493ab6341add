package com.vivo.penengine.easypicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The window content that holds the easy picker; a pen hovering over one of its views shows that
 * view hovered.
 */
class PickerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        @JvmStatic
        fun handleHover(container: PickerContainer, view: View?, event: MotionEvent?): Boolean {
            if (view == null || event == null) {
                return false
            }
            view.isHovered = event.action != MotionEvent.ACTION_HOVER_EXIT
            return false
        }
    }
}
