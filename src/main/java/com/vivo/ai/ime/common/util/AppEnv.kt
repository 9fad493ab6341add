package com.vivo.ai.ime.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import assets.AssetLoader
import keyboard.ButtonTooltipConfig

/**
 * Puts the icons of a bar button (normal, pressed, selected, disabled) on its image view, as one
 * drawable that follows the view's state.
 */
object AppEnv {
    @JvmStatic
    fun getDrawable(context: Context?, resId: Int): Drawable? =
        context?.getDrawable(resId) ?: AssetLoader.getInstance().loadDrawable(resId)

    /** The icons of item by state; null when item has no normal icon. */
    @JvmStatic
    fun stateIcon(item: ButtonTooltipConfig?): Drawable? {
        val normal = item?.icon ?: return null
        return StateListDrawable().apply {
            item.pressedIcon?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            item.selectedIcon?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
            item.disabledIcon?.let { addState(intArrayOf(-android.R.attr.state_enabled), it) }
            addState(intArrayOf(), normal)
        }
    }

    @JvmStatic
    fun applyIcon(view: ImageView?, item: ButtonTooltipConfig?) {
        val icon = stateIcon(item) ?: return
        view?.setImageDrawable(icon)
    }

    @JvmStatic
    fun bindIcon(view: ImageView?, item: ButtonTooltipConfig?) = applyIcon(view, item)

    /** As bindIcon; owner is the button that holds view. */
    @JvmStatic
    fun bindIcon(view: ImageView?, owner: View?, item: ButtonTooltipConfig?) = applyIcon(view, item)

    /** As bindIcon, for icons that the skin supplies. */
    @JvmStatic
    fun bindIconWithSkin(view: ImageView?, item: ButtonTooltipConfig?) = applyIcon(view, item)
}
