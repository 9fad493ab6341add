/*
 * Supplies skinned text tabs for the clipboard's tab strip. Each view holder wraps a new
 * SkinTextView that wraps its label's width and fills its parent's height. The holder centres the
 * text, sets padding and text size from DimensionCalculator, and hides click behaviour from
 * accessibility services. Each holder also builds its own TabStyle, which starts from skin
 * resource defaults and loads a style chosen by the current theme. A style update then replaces
 * the colours, typeface and pressed background.
 */
package com.vivo.ai.ime.clipboard

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import lib.app.ai.ime.keyboard.view.skin.SkinBinding
import lib.app.ai.ime.keyboard.view.skin.SkinStyleUpdater
import lib.app.ai.ime.keyboard.view.skin.resource.SkbTypefaceProvider
import ime.common.app.core.module.api.skin.res.SkinResourceLoader
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator

class ClipboardTabAdapter : RecyclerView.Adapter<ClipboardTabAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // ViewHolder casts its item view to SkinTextView, so the view created here must remain
        // one.
        return ViewHolder(parent.context, SkinTextView(parent.context))
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        throw NullPointerException()
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    class ViewHolder(var context: Context?, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Each holder builds its own TabStyle, so the resource lookups and style loading run once
         * for every holder created.
         */
        val style = TabStyle()
        var textView: SkinTextView
        /**
         * The tab is reported as neither checkable nor clickable, and its click action is removed,
         * so accessibility services offer no click on it.
         */
        val accessibilityDelegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.apply {
                    isCheckable = false
                    isClickable = false
                    removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            }
        }

        init {

            textView = itemView as SkinTextView
            ViewCompat.setAccessibilityDelegate(textView, accessibilityDelegate)
            val padding: Int
            // The alternate layout passes different DimensionCalculator arguments for the side
            // padding; top and bottom padding stay zero in both cases.
            if (FaceLayoutConfig.configHolder.config.isAlternateLayout()) {
                padding = DimensionCalculator.getDimension(12, 8, 20, -1)
            } else {
                padding = DimensionCalculator.getDimension(20, 8)
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            textView.layoutParams = layoutParams
            textView.gravity = Gravity.CENTER
            textView.setPadding(padding, 0, padding, 0)
            var smallFont = DimensionCalculator.getTextSize(14, 12)
            // A size of zero or less keeps the view's current text size; a positive size is
            // applied in raw pixels.
            if (smallFont > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFont.toFloat())
            }
        }
    }

    class TabStyle : SkinStyleUpdater.BaseStyle() {
        var textColor = SkinResourceLoader.getInstance()
            .getColor(com.vivo.ai.ime.ui.R.color.black_a40)
        var textColorPressed = SkinResourceLoader.getInstance()
            .getColor(com.vivo.ai.ime.setting.R.color.black)
        var typeface = SkbTypefaceProvider.getSkbTypeface()
        /**
         * Only this line sets normalBackground, and onStyleUpdate never changes it, so it stays
         * transparent under every skin.
         */
        var normalBackground = SkinResourceLoader.getInstance()
            .getDrawable(com.vivo.vinput.common_base.R.color.transparent)
        var pressedBackground = SkinResourceLoader.getInstance()
            .getDrawable(com.vivo.ai.ime.ui.R.color.color_symbol_selected)

        init {
            // The default theme uses the symbol keyboard's bottom item style, and every other
            // theme uses the face keyboard's.
            if (FaceSkinConfig.Companion.Provider.instance.isDefaultTheme) {
                loadStyle("Symbol_Keyboard_ButtomItemLayout")
            } else {
                loadStyle("Face_Keyboard_BottomItem")
            }
        }

        override fun onStyleUpdate(styleId: String, styleLoader: SkinBinding) {
            // Without a style attribute the update is ignored, and the previous colours, typeface
            // and backgrounds stay.
            var attribute = styleLoader.getStyleAttribute() ?: return
            textColor = attribute.getmTextColor()
            textColorPressed = attribute.getmTextColorPress()
            val path = attribute.getFontFamilyPath()
            // The keyboard typeface is used when the skin's font path gives no typeface.
            typeface = SkinResourceLoader.getInstance().getTypeface(path) ?: SkbTypefaceProvider
                .getSkbTypeface()
            // The pressed background is rebuilt as a shape drawable from the pressed colour and
            // the attribute.
            pressedBackground = SkinResourceLoader.getInstance()
                .createShapeDrawable(attribute.getBackgroundColorPress(), attribute)
        }
    }
}
