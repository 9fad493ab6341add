package com.vivo.ai.ime.common.utils

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import app.util2.DeviceUtils
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * Gives lists and scroll views the skin's scroll bar: a thumb rounded by 3 dp in the colour of the
 * keyboard's scroll bar style. Without that style the view keeps its own thumb.
 */
object SkinUtils {
    private const val SCROLLBAR_STYLE = "Keyboard_Scrollbar_Color"

    /** Sets the vertical thumb, or the horizontal one when [vertical] is false. */
    @JvmStatic
    fun applySkin(view: View, context: Context, vertical: Boolean) {
        val style = SkinManager.getInstance().loadAllStyle(SCROLLBAR_STYLE)?.getmStyleAttribute() ?: return
        val radius = DeviceUtils.dpToPx(context, 3f).toFloat()
        val thumb = ShapeDrawable(RoundRectShape(FloatArray(8) { radius }, null, null))
        thumb.paint.color = style.getmTextColor()
        if (vertical) {
            view.verticalScrollbarThumbDrawable = thumb
        } else {
            view.horizontalScrollbarThumbDrawable = thumb
        }
    }
}
