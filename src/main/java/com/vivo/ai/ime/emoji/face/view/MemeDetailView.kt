/*
 * Detail panel for a meme: it inflates an icon, a source text and a send button, then sizes and
 * colours them from the skin and adapted dimensions. Taps on the send button go to
 * SendClickListener with the callback and this view. Taps elsewhere on the panel go to
 * DetailClickListener.
 */
package com.vivo.ai.ime.emoji.face.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout

import ime.ui.common.ext.setAdaptiveHeight
import ime.ui.common.ext.setAdaptiveWidth
import ime.config2.setTopMargin
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import ime.core.base.app.emoji.face.view.DetailClickListener
import ime.core.base.app.emoji.face.view.SendClickListener

class MemeDetailView(context: Context,callback: SendCallback) : SkinLinearLayout(context) {
    /**
     * The panel never calls onSend itself; it only hands the callback to SendClickListener.
     */
    interface SendCallback{
        fun onSend()
    }
    val iconView : ImageView
    val fromView : TextView
    private val sendButton : TextView
    init {
        LayoutInflater.from(context).inflate(R.layout.face_meme_detail, this)
        iconView = findViewById(R.id.icon_view)
        fromView = findViewById(R.id.tv_from)
        sendButton = findViewById(R.id.btn_send)
        sendButton.setOnClickListener(SendClickListener(callback,this))
        this.setOnClickListener(DetailClickListener(this))
        val memeButtonCorner = R.drawable.meme_button_corner
        // 按皮肤主题色设置发送按钮的文字和描边颜色
        val skinConfig = FaceSkinConfig.Companion.Holder.instance
        skinConfig.needChangeColor()
        val systemPrimaryColor = skinConfig.getSystemPrimaryColor(false);
        sendButton.setTextColor(systemPrimaryColor)
        // The cast fails unless meme_button_corner inflates to a GradientDrawable; the stroke is
        // then 9 px wide (1.0·9) in the primary colour.
        val drawable = sendButton.getResources().getDrawable(memeButtonCorner,null) as GradientDrawable
        val sendNum = 1.0f;
        drawable.setStroke((sendNum * 9).toInt(), systemPrimaryColor)
        sendButton.setBackground(drawable)

        // The icon is square, with both sides taken from the same adapted pair.
        iconView.setAdaptiveWidth(120,96)
        iconView.setAdaptiveHeight(120,96)
        val dimenCalculator = DimensionCalculator.Companion

        // The source text and the send button both use this value as their top margin.
        val layoutPadding = dimenCalculator.getAdaptedSize(10,8)

        fromView.setTopMargin(layoutPadding)
        sendButton.setTopMargin(layoutPadding);

        // The sizes are given in px, so the adapted value is used as-is with no further scaling;
        // both texts share one size.
        fromView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenCalculator.getAdaptedSize(12,10).toFloat())
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimenCalculator.getAdaptedSize(12,10).toFloat())
        sendButton.setAdaptiveHeight(24,19)
    }
}
