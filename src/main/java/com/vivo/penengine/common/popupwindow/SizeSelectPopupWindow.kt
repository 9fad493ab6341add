package com.vivo.penengine.common.popupwindow

import android.content.Context
import android.widget.PopupWindow
import com.vivo.doodle.engine.entity.Pen

/** The brush's size picker: keeps the chosen size and closes. */
class SizeSelectPopupWindow(context: Context) : PopupWindow(context) {

    var sizeLevel: Pen.SizeLevel? = null

    companion object {
        @JvmStatic
        fun onSizeSelected(popup: SizeSelectPopupWindow, level: Pen.SizeLevel?) {
            popup.sizeLevel = level
            popup.dismiss()
        }
    }
}
