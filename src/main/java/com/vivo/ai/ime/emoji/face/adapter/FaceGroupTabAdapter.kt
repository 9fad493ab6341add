/*
 * Supplies the face panel's group navigation bar. onCreateViewHolder picks a view from the view
 * type and passes that type to ViewHolder, whose init casts or searches the view to match: a bare
 * SkinTextView for text tabs, a SkinImageView for sticker icons and an inflated layout for any
 * other type. The holder sets padding by the compact layout flag and takes text size from the
 * Face_Keyboard_BottomItem skin style. TabStyle holds the tab colors, drawables and typeface,
 * starting from skin resource defaults that applyStyle replaces once a style attribute is loaded.
 */
package com.vivo.ai.ime.emoji.face.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util2.ViewLayoutUtils
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import animation.AnimationAttributeBuilder
import common.input.shared.module.service.api.skin.StyleHolder
import ime.common.app.core.module.api.skin.res.SkinResourceLoader
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

/**
 * @description: 表情面板 --- 导航适配器
 */
class FaceGroupTabAdapter : RecyclerView.Adapter<FaceGroupTabAdapter.ViewHolder>() {
    private var tabClickListener: GroupTabClickListener? = null

    /**
     * These values are matched in both onCreateViewHolder and ViewHolder init. onCreateViewHolder
     * sends every value other than 0 and 1 to the inflated layout.
     */
    companion object {
        //文本
        const val TYPE_ITEM = 0
        //贴纸，图标样式
        const val TYPE_STICKER = 1
        //消息角标 status
        const val TYPE_NEW_MSG = 2
    }

    /**
     * init fills every field with a skin resource default, so the style works before any attribute
     * is applied.
     */
    class TabStyle : StyleHolder.SkinStyleBase() {
        var textColor = 0
        var textColorPress = 0
        var pressedBackgroundColor = 0
        var typeface: Typeface
        var background: Drawable
        var pressedBackground: Drawable

        init {
            textColor = SkinResourceLoader.getInstance().getColor(com.vivo.ai.ime.ui.R.color.setting_item_text_color)
            textColorPress = SkinResourceLoader.getInstance().getColor(com.vivo.vinput.common_base.R.color.color_theme)
            typeface = SkbTypefaceProvider.getSkbTypeface()
            background = SkinResourceLoader.getInstance().getDrawable(com.vivo.vinput.common_base.R.color.transparent)
            pressedBackground = SkinResourceLoader.getInstance().getDrawable(com.vivo.ai.ime.ui.R.color.color_face_selected)
            // Until applyStyle runs, the pressed background color equals the theme color used for
            // pressed text.
            pressedBackgroundColor = textColorPress
            // This is the same style name ViewHolder loads its text size from.
            styleId = "Face_Keyboard_BottomItem"
        }

        override fun applyStyle(
            styleId: String,
            styleLoader: AnimationAttributeBuilder
        ) {
            val attribute = styleLoader.attribute
            // With no attribute, every field keeps its current value, whether a default or from an
            // earlier call.
            if (attribute == null) {
                return
            }
            textColor = attribute.getmTextColor()
            textColorPress = attribute.getmTextColorPress()
            // The loader builds the normal and pressed drawables from the matching color together
            // with the attribute's own data.
            background = SkinResourceLoader.getInstance().createShapeDrawable(attribute.backgroundColor, attribute)
            attribute.backgroundColor
            pressedBackgroundColor = attribute.backgroundColorPress
            pressedBackground = SkinResourceLoader.getInstance().createShapeDrawable(attribute.backgroundColorPress, attribute)
            var fontType = attribute.fontFamilyPath
            // 皮肤未提供字体时回退到键盘默认字体
            typeface = SkinResourceLoader.getInstance().getTypeface(fontType)
                ?: SkbTypefaceProvider.getSkbTypeface()
        }
    }

    interface GroupTabClickListener {
    }

    fun setOnTabClickListener(listener: GroupTabClickListener?) {
        tabClickListener = listener
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun getItemViewType(position: Int): Int {
        throw NullPointerException()
    }

    class ViewHolder(context: Context, val viewType: Int, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: SkinImageView? = null
        var textView: SkinTextView? = null
        var redDot: ImageView? = null
        /**
         * Once attached to a view, this delegate keeps the default node info but reports the tab
         * as neither clickable nor checkable and drops its click action.
         */
        val access: AccessibilityDelegateCompat = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = false
                info.isCheckable = false
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }

        var context: Context? = null
        init {
            this.context = context
            // The first argument is 11 in compact layouts and 20 otherwise, with 8 and 20 passed
            // as the bounds. The same value pads both sides and later widens sticker tabs.
            val padding = if (FaceLayoutConfig.configHolder.getConfig().isCompact()) {
                DimensionCalculator.toPxBounded(11, 8, 20)
            } else {
                DimensionCalculator.toPxBounded(20, 8, 20)
            }
            itemView.setPadding(padding, 0, padding, 0)
            // Taps on the tab play no system click sound.
            itemView.isSoundEffectsEnabled = false
            // A viewType outside the three constants matches no branch, so textView, imageView and
            // redDot all stay null.
            when (viewType) {
                TYPE_ITEM -> {
                    // This cast relies on onCreateViewHolder creating a SkinTextView for
                    // TYPE_ITEM.
                    textView = itemView as SkinTextView
                    val params =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    textView?.setLayoutParams(params)
                    textView?.setGravity(Gravity.CENTER)
                    val attribute = FaceSkinConfig.Companion.Holder.instance
                        .loadAllStyle("Face_Keyboard_BottomItem")?.getmStyleAttribute()
                    // A missing style or size gives 14, and 0 also becomes 14. For example, a size
                    // of 15.6 truncates to 15 and passes (15 * 0.8).toInt() = 12 as the second
                    // argument.
                    var textSize = attribute?.textSize?.toInt() ?: 14
                    if (textSize == 0) {
                        textSize = 14
                    }
                    // The size is set in pixel units, so the toPxScaled result is used without
                    // further scaling.
                    textView!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        DimensionCalculator.toPxScaled(textSize, (textSize * 0.8f).toInt()).toFloat()
                    )
                }
                TYPE_STICKER -> {
                    imageView = itemView as SkinImageView
                    // The width adds the padding twice because setPadding already takes that much
                    // from each side, leaving the icon size in the middle.
                    val size = DimensionCalculator.toPxScaled(22, 18)
                    val params =
                        LinearLayout.LayoutParams(
                            padding * 2 + size,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    imageView?.setLayoutParams(params)
                }
                TYPE_NEW_MSG -> {
                    // Both views come from the inflated face_group_tab_item layout.
                    textView = itemView.findViewById(R.id.item_name)
                    redDot = itemView.findViewById(R.id.view_red_dot)
                    // Width and height share one value, so the badge stays square.
                    val dotSize = DimensionCalculator.toPxScaled(8, 6)
                    ViewLayoutUtils.setWidth(redDot, dotSize)
                    ViewLayoutUtils.setHeight(redDot, dotSize)
                    val attribute = FaceSkinConfig.Companion.Holder.instance
                        .loadAllStyle("Face_Keyboard_BottomItem")?.getmStyleAttribute()
                    var textSize = attribute?.textSize?.toInt() ?: 14
                    if (textSize == 0) {
                        textSize = 14
                    }
                    textView!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        DimensionCalculator.toPxScaled(textSize, (textSize * 0.8f).toInt()).toFloat()
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // TYPE_ITEM and TYPE_STICKER views are created in code. Every other type inflates the
        // layout, using the parent only for layout params, with attachToRoot false because
        // RecyclerView adds the view itself.
        val inflater: View = when (viewType) {
            TYPE_ITEM -> SkinTextView(parent.context)
            TYPE_STICKER -> {
                SkinImageView(parent.context)
            }
            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.face_group_tab_item, parent, false)
        }
        return FaceGroupTabAdapter.ViewHolder(parent.context, viewType, inflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        throw NullPointerException()
    }
}
