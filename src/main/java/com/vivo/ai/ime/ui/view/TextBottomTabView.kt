/*
 * Bottom tab that shows a tab item's name as text, colored by whether the tab is selected. The
 * init block builds a default style from resource colors and the keyboard typeface, wraps a
 * SimpleVTabView, sizes its text and applies the initial selection. Calling updateSelected later
 * restyles the tab, and TabStyle's applyStyle can replace the colors and typeface from a skin
 * style attribute.
 */
package com.vivo.ai.ime.ui.view

import ag.TabItem

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue

import androidx.annotation.ColorInt

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.common.SimpleVTabView
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import ime.common.app.core.module.api.skin.res.SkinResourceLoader

import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider

import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

import common.input.shared.module.service.api.skin.StyleHolder
import animation.AnimationAttributeBuilder

import com.vivo.vinput.common_base.R as CommonBaseR

class TextBottomTabView(context: Context, item: TabItem, selected: Boolean) :
    SkinFrameLayout(context) {
    protected val item: TabItem = item
    private val textView: SkinTextView?
    private val style: TabStyle

    /**
     * Stores the flag on the item and then rewrites the name, color and typeface every time, so
     * each call also picks up any change to the style.
     */
    fun updateSelected(selected: Boolean) {
        item.isSelected = selected
        textView?.text = item.name
        if (item.isSelected) {
            textView?.setTextColor(style.textColorPressed)
        } else {
            textView?.setTextColor(style.textColor)
        }
        textView?.setTypeface(style.typeface)
    }

    private class TabStyle : StyleHolder.SkinStyleBase() {
        var textColor = 0

        @ColorInt
        var textColorPressed = 0
        var typeface: Typeface? = null

        /**
         * Leaves every field unchanged when the loader has no attribute, and keeps the previous
         * typeface when the font path yields none.
         */
        override fun applyStyle(styleId: String?, styleLoader: AnimationAttributeBuilder) {
            val attribute: StyleAttribute = styleLoader.attribute ?: return
            textColor = attribute.getmTextColor()
            textColorPressed = attribute.getmTextColorPress()
            val typeface = SkinResourceLoader.instance.getTypeface(attribute.fontFamilyPath)
            typeface?.also {
                this.typeface = typeface
            }
        }
    }

    init {
        val tabStyle = TabStyle()
        tabStyle.textColor = SkinResourceLoader.instance.getColor(R.color.setting_item_text_color)
        tabStyle.textColorPressed = SkinResourceLoader.instance.getColor(CommonBaseR.color.color_theme)
        tabStyle.typeface = SkbTypefaceProvider.getSkbTypeface()
        tabStyle.styleId = "Face_Keyboard_BottomItem"
        style = tabStyle
        val simpleVTabView = SimpleVTabView(context)
        addView(simpleVTabView)
        simpleVTabView.isSoundEffectsEnabled = false
        simpleVTabView.contentDescription = item.name
        // Null when the tab view's text view is not a SkinTextView, in which case every text
        // update below is skipped.
        textView = simpleVTabView.textView as? SkinTextView
        textView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DimensionCalculator.adaptSize(14, 12)
                .toFloat()
        )
        // Runs last because it reads style and textView, which are only assigned above.
        updateSelected(selected)
    }
}
