/*
 * Shows a placeholder made of an icon, two lines of text and two buttons, all inflated from one
 * layout. When the context is not an Activity, the constructor applies compact sizes, margins and
 * skin-derived colours to every part. Each setter takes a nullable resource id: a value shows and
 * fills its element, null hides it, and each returns this so calls chain. showState combines the
 * setters into three presets. setOnRetryListener wires the first button, which the error presets
 * label as retry.
 */
package com.vivo.ai.ime.ui.panel.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.ui.R
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.background.BaseSkinStyleAdapter
import ime.config2.CandidateSizeHelper
import ime.config2.setTopMarginPair
import ime.config2.setSize
import ime.config2.setScaledTextSize

/**
 * 空白提示界面View
 */
class JBlankView constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {
    private val iconView: ImageView
    private val firstTextView: TextView //提示信息1，主
    private val secondTextView: TextView  // 提示信息二，辅
    private val firstButton: VButton
    private val secondButton: VButton
    /**
     * This is decided once at construction, and only the sizing and colouring block in init
     * depends on it.
     */
    private val isNotInActivity = context !is Activity

    init {
        LayoutInflater.from(context).inflate(R.layout.common_blank_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        iconView = findViewById(R.id.icon_view)
        firstTextView = findViewById(R.id.tv_first)
        secondTextView = findViewById(R.id.tv_second)
        firstButton = findViewById(R.id.btn_first)
        secondButton = findViewById(R.id.btn_second)
        if (isNotInActivity) {
            iconView.setSize(50, 40);
            firstTextView.setScaledTextSize(14, 12);
            secondTextView.setScaledTextSize(12, 10);
            firstButton.getButtonTextView().setScaledTextSize(12, 10);
            secondButton.getButtonTextView().setScaledTextSize(12, 10);
            // Both buttons share the same scaled minimum width and height, and their padding is
            // cleared.
            val buttonWidth = CandidateSizeHelper.scaleSize(76, 63)
            val buttonHeight = CandidateSizeHelper.scaleSize(24, 20)
            firstButton.minimumWidth = buttonWidth
            firstButton.minimumHeight = buttonHeight
            secondButton.minimumWidth = buttonWidth
            secondButton.minimumHeight = buttonHeight
            firstButton.setPadding(0, 0, 0, 0)
            secondButton.setPadding(0, 0, 0, 0)
            setTopMarginPair(firstTextView, 10, 8);
            setTopMarginPair(secondTextView, 6, 4);
            setTopMarginPair(firstButton, 10, 8);
            setTopMarginPair(secondButton, 10, 8);

            // 文字颜色取标题栏皮肤颜色，半透明
            val titleStyle = SkinManager.getInstance().current().loadAllStyle("Title_Bar_Title")?.getmStyleAttribute()
            // If the skin has no Title_Bar_Title style, both texts keep the colours from the
            // layout.
            if (titleStyle != null) {
                // An alpha of 128 out of 255 makes the title colour about half opaque.
                val color = ColorUtils.setAlphaComponent(titleStyle.getmTextColor(), 128)
                firstTextView.setTextColor(color)
                secondTextView.setTextColor(color)
            }
            // 按钮颜色取皮肤按钮背景色
            firstButton.setFollowColor(false)
            secondButton.setFollowColor(false)
            val buttonStyle = SkinManager.getInstance().current().loadAllStyle("Face_Keyboard_AICreateButton")?.getmStyleAttribute()
            if (buttonStyle != null) {
                // The alpha is forced to 255, so a translucent skin background still gives fully
                // opaque text and strokes.
                val color = ColorUtils.setAlphaComponent(buttonStyle.backgroundColor, 255)
                firstButton.setTextColor(color)
                firstButton.setStrokeColor(color)
                secondButton.setTextColor(color)
                secondButton.setStrokeColor(color)
            }
        }
    }

    /**
     * Reads what is currently shown and returns an empty string when the view holds null text.
     */
    val firstText:String
        get() = firstTextView.text?.toString() ?: ""

    /**
     * 设置第一行文字
     */
    fun setFirstText(@StringRes resId: Int?): JBlankView {
        // GONE rather than INVISIBLE lets the remaining elements close up the freed space.
        if (resId != null) {
            firstTextView.visibility = View.VISIBLE
            firstTextView.text = context.getString(resId)
        } else {
            firstTextView.visibility = View.GONE
        }
        return this
    }

    /**
     * 设置第一个按钮
     */
    fun setFirstButtonText(@StringRes resId: Int?): JBlankView {
        if (resId != null) {
            firstButton.visibility = View.VISIBLE
            firstButton.text = context.getString(resId)
            // The `!!` throws if BaseSkinStyleAdapter has no instance; the same string is resolved
            // again for the animation attributes.
            AnimationAttributeBuilder(context.getString(resId), BaseSkinStyleAdapter.instance!!.createForContext(context))
                    .applyTo(firstButton)
        } else {
            firstButton.visibility = View.GONE
        }
        return this
    }

    /**
     * 设置图标
     */
    fun setIcon(@DrawableRes resId: Int?): JBlankView {
        if (resId != null) {
            iconView.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, resId)
            iconView.setImageDrawable(drawable)
        } else {
            iconView.setImageDrawable(null)
            iconView.visibility = View.GONE
        }
        // The drawable is read back after either branch, so an animated icon restarts from its
        // first frame on every call, and a null icon skips this.
        val drawable = iconView.drawable
        if (drawable is AnimatedVectorDrawable) {
            drawable.reset()
            drawable.start()
        }
        return this
    }

    /**
     * 显示暂无内容内容
     */
    fun showNoContent(): JBlankView {
        return this.setIcon(R.drawable.have_no_content)
    }

    /**
     * 设置第二个按钮
     */
    fun setSecondButtonText(@StringRes resId: Int?): JBlankView {
        if (resId != null) {
            secondButton.visibility = View.VISIBLE
            secondButton.text = context.getString(resId)
            AnimationAttributeBuilder(context.getString(resId), BaseSkinStyleAdapter.instance!!.createForContext(context))
                    .applyTo(secondButton)
        } else {
            secondButton.visibility = View.GONE
        }
        return this
    }

    /**
     * Shows one of the blank states (show true) or hides the view: 1 no content, 2 network error,
     * 3 server error. The error states offer the retry button that setOnRetryListener sets.
     */
    fun showState(state: Int, show: Boolean): JBlankView {
        // Visibility is set first, and the content below is still rebuilt when show is false.
        visibility = if (show) View.VISIBLE else View.GONE
        // Every preset hides the second button.
        setSecondButtonText(null)
        // Any state other than 1 or 2 falls into the server-error preset; for example,
        // showState(7, true) shows the server-error text with a retry button.
        return when (state) {
            // The no-content preset hides the first button, so no retry is offered.
            1 -> showNoContent().setFirstText(R.string.msg_no_content).setFirstButtonText(null)
            2 -> setIcon(R.drawable.net_error).setFirstText(R.string.msg_network_error).setFirstButtonText(R.string.button_retry)
            else -> setIcon(R.drawable.net_error).setFirstText(R.string.msg_server_error).setFirstButtonText(R.string.button_retry)
        }
    }

    /** The retry button's listener. */
    fun setOnRetryListener(listener: View.OnClickListener): JBlankView {
        // Only the first button gets this listener; it shows in states 2 and 3 and is hidden in
        // state 1.
        firstButton.setOnClickListener(listener)
        return this
    }
}
