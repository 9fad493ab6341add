package com.vivo.penengine.easypicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.vivo.penengine.easypicker.menu.BaseMenu

/**
 * The pen's floating quick picker: its tool views and the menu that opens from them. A menu whose
 * closing animation has ended is taken off the picker.
 */
class EasyPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The menu that is open, or null. */
    @JvmField
    var currentMenu: BaseMenu? = null

    companion object {
        /** A tool view under the pen is shown hovered while the pen hovers over it; the event is not consumed. */
        @JvmStatic
        fun handleHover(picker: EasyPicker, view: View?, event: MotionEvent?): Boolean {
            if (view == null || event == null) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_HOVER_ENTER, MotionEvent.ACTION_HOVER_MOVE -> view.isHovered = true
                MotionEvent.ACTION_HOVER_EXIT -> view.isHovered = false
            }
            return false
        }

        /** The show or hide animation of [menu] ended: a menu that is no longer visible is removed. */
        @JvmStatic
        fun handleMenuAnimationEnd(picker: EasyPicker, menu: BaseMenu) {
            if (menu.visibility != View.VISIBLE) {
                picker.removeView(menu)
                if (picker.currentMenu === menu) {
                    picker.currentMenu = null
                }
            }
        }
    }
}
