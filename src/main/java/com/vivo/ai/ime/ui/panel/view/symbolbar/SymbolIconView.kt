/*
 * Builds a vertical skinned layout that stacks a square image above a text label, sizing both with
 * DimensionCalculator.adaptSize.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

class SymbolIconView constructor(context: Context) : SkinLinearLayout(context) {
    var iconImage: SkinImageView
    var iconText: SymbolTextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL

        val textSize = DimensionCalculator.adaptSize(10, 8, 10, 10)
        iconText = SymbolTextView(context)
        iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        val imageHw = DimensionCalculator.adaptSize(20, 18, 20, 20)
        // Width and height share one value, so the image area stays square.
        val lp = LinearLayout.LayoutParams(imageHw, imageHw)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        iconImage = SkinImageView(context)

        // The image is added first so it sits above the label, and only the image gets explicit
        // layout params.
        addView(iconImage, lp)
        addView(iconText)
    }

}
