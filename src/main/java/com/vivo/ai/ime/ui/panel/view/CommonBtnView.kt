package com.vivo.ai.ime.ui.panel.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView

/**
 * A bar button: an icon centred in a touch area. The area and the icon are sized apart, and the
 * icon may be shifted from the centre by an offset.
 */
open class CommonBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinFrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val iconView: SkinImageView = SkinImageView(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun getIconView(): SkinImageView = iconView

    /** A two-state key (such as a switch) is toggled while its icon is selected. */
    fun isToggled(): Boolean = iconView.isSelected

    /** Sets the icon's width and height to size. */
    fun setIconSize(size: Int) {
        val params = iconView.layoutParams as FrameLayout.LayoutParams
        params.width = size
        params.height = size
        iconView.layoutParams = params
    }

    /** Sets the touch area (this view) to width by height. */
    fun setAreaSize(width: Int, height: Int) = setViewSize(width, height)

    fun setViewSize(width: Int, height: Int) {
        val params = layoutParams
        if (params == null) {
            layoutParams = LayoutParams(width, height)
        } else {
            params.width = width
            params.height = height
            layoutParams = params
        }
    }

    /** Shifts the icon by offsets[0] horizontally and offsets[1] vertically. */
    fun setOffsetArray(offsets: IntArray) {
        iconView.translationX = offsets.getOrElse(0) { 0 }.toFloat()
        iconView.translationY = offsets.getOrElse(1) { 0 }.toFloat()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        iconView.isEnabled = enabled
    }
}
