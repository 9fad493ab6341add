/*
 * Creates skinned text-view holders for tab items in a RecyclerView. Each ViewHolder owns a
 * TabStyle. The style first reads default and pressed text colors, a typeface and two backgrounds
 * from the skin resource loader, then picks a style id by whether the default theme is active. Its
 * applyStyle replaces most of those values with ones taken from a loaded StyleAttribute. The
 * holder sizes and pads its text view by screen orientation and hides click and check semantics
 * from accessibility services.
 */
package com.vivo.ai.ime.setting.clipboard

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.config2.ImeViewManagerApi as ConfigHolder
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import common.input.shared.module.service.api.skin.StyleHolder as StyleBase
import animation.AnimationAttributeBuilder as StyleLoader
import ime.common.app.core.module.api.skin.res.SkinResourceLoader as SkinResourceManager
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider as TypefaceUtils

class ClipboardTabAdapter : RecyclerView.Adapter<ClipboardTabAdapter.ViewHolder>() {

    internal class TabStyle : StyleBase.StyleItemBase() {
        var textColor: Int
        var pressBackground: Drawable
        var textColorPress: Int
        var typeface: Typeface
        var background: Drawable

        /**
         * Every field gets a skin-resource default first, so the style still holds usable values
         * when applyStyle returns early on a null attribute.
         */
        init {
            textColor = SkinResourceManager.getInstance().getColor(R.color.black_a40)
            textColorPress = SkinResourceManager.getInstance().getColor(com.vivo.ai.ime.setting.R.color.black)
            typeface = TypefaceUtils.getSkbTypeface()
            background = SkinResourceManager.getInstance().getDrawable(com.vivo.vinput.common_base.R.color.transparent)
            pressBackground = SkinResourceManager.getInstance().getDrawable(R.color.color_symbol_selected)
            // The style id depends only on whether the skin manager reports the default theme.
            if(KeyFeedbackSettings.Companion.Holder.instance.isDefaultTheme()){
                setStyleId("Symbol_Keyboard_ButtomItemLayout")
            }else{
                setStyleId("Face_Keyboard_BottomItem")
            }
        }

        /**
         * Only the two text colors, the typeface and the pressed background are overwritten here;
         * background keeps the transparent drawable set in init.
         */
        override fun applyStyle(styleId: String, styleLoader: StyleLoader) {
            val attribute: StyleAttribute? = styleLoader.getStyleAttribute()
            if (attribute == null) {
                return
            }
            this.textColor = attribute.getmTextColor()
            this.textColorPress = attribute.getmTextColorPress()
            var typeface = SkinResourceManager.getInstance().getTypeface(attribute.getFontFamilyPath())
            // If the skin has no typeface for the attribute's font path, the keyboard typeface is
            // used instead, so typeface is never left null.
            if (typeface == null) {
                typeface = TypefaceUtils.getSkbTypeface()
            }
            this.typeface = typeface
            // The pressed background is a shape drawable built from the attribute's pressed color
            // together with the attribute itself.
            this.pressBackground = SkinResourceManager.getInstance().createShapeDrawable(attribute.getBackgroundColorPress(), attribute)
        }
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Items are built in code rather than inflated, and viewType is ignored, so every holder
        // wraps a plain SkinTextView.
        val view = SkinTextView(parent.context)
        return ViewHolder(parent.context, view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        throw NullPointerException()
    }

    class ViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: SkinTextView
        private val style: TabStyle = TabStyle()
        private var context: Context? = null

        init {
            textView = itemView as SkinTextView
            val paddingHorizontal: Int
            // Horizontal padding comes from different DimenResolver calls in landscape and in
            // portrait; vertical padding is always zero.
            if (ConfigHolder.instance.getConfig().isLandscape) {
                paddingHorizontal = DimenResolver.resolveSize(12, 8, 20, -1)
            } else {
                paddingHorizontal = DimenResolver.resolveWidth(20, 8)
            }
            // Width wraps the label and height fills the parent.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }
            textView.setLayoutParams(params)
            textView.apply {
                gravity = Gravity.CENTER
                setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
                val textSize = DimenResolver.resolveTextSize(14, 12)
                // A resolved size of zero or less leaves the view's default text size untouched; a
                // positive size is applied in pixels.
                if (textSize > 0) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
            }
        }

        /**
         * Reports the tab as neither checkable nor clickable and strips the click action, so
         * accessibility services do not offer it as a button.
         */
        private val accessibilityDelegate = object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = false
                info.isClickable = false
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }

        /**
         * Kotlin runs property initializers and init blocks in declaration order, so this block
         * sees accessibilityDelegate already built.
         */
        init {
            ViewCompat.setAccessibilityDelegate(textView, accessibilityDelegate)
        }
    }
}
