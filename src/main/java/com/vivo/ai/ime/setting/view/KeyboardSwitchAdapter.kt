/*
 * Builds a fixed, ordered list of keyboard-type options when constructed and binds each option
 * into a row for a keyboard switcher. The constructor reads the current keyboard from
 * KeyboardState and the window presenter into selectedType. onBindViewHolder compares each item's
 * keyboardType with selectedType to pick the highlight, the icon, the text colour and the
 * accessibility wording. Each row's touch and click listeners receive this adapter and the item,
 * and switchKeyboard and openSettingActivity are public for callers holding the adapter.
 * SwitchItem.applyStyle supplies skin colours, typeface and the pressed icon; pressedIcon is only
 * assigned there.
 */
package com.vivo.ai.ime.setting.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.core.module.implement.ModuleApp
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import util.AccessibilityUtils
import lib.ime.app.base.module.api.accessibility.AccessibilityEventFactory
import lib.ime.app.base.module.api.config.layout.ConfigHolder
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import setting.KeyboardState
import lib.ime.app.base.module.api.keyboard.ShuangpinSchemeHolder
import lib.ime.app.base.module.api.pinyin.PinyinHolder
import lib.ime.app.base.module.api.skin.ExposureTracker
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import lib.ime.app.base.module.api.skin.StyleBase
import lib.ime.app.base.module.api.skin.StyleLoader
import lib.ime.app.base.module.api.skin.resource.SkbTypeface
import lib.ime.app.base.module.api.skin.resource.SkinResourceManager
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.present.PresentManager as WindowHolder
import lib.ime.app.base.setting.PrefsUtils
import lib.ime.app.base.setting.listener.SwitchClickListener
import lib.ime.app.base.setting.listener.SwitchTouchListener
import com.vivo.ai.ime.util.CollectionUtils
import com.vivo.ai.ime.util.Logger
import app.util2.ViewUtils
import lib.support.accessibility.ext.send
import java.util.regex.Pattern

/**
 * 键盘切换Adapter
 */
class KeyboardSwitchAdapter(
    val context: Context,
    val gaps: PointF,
    val itemWidth: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ordered option list; an adapter position is an index into it, and getItemCount reports its
     * size.
     */
    val items: ArrayList<SwitchItem> = ArrayList()
    /**
     * Keyboard type to highlight, compared with each item's keyboardType on every bind.
     */
    var selectedType: Int = 0

    init {
        items.clear()
        // Starts from the stored current keyboard. It is replaced by 11 below if the presenter
        // reports either this type or the bottom present type as English, so the English 26 item
        // is highlighted.
        selectedType = KeyboardState.instance.currentKeyboard
        val presentType = WindowHolder.presenter
            .isEnKeyboard(
                selectedType
            )
        if (presentType || WindowHolder.presenter.isEnKeyboard(
                WindowHolder.presenter.bottomPresent.presentType
            )
        ) {
            // 英文键盘
            selectedType = 11
        }
        // Each option follows the same steps: a new SwitchItem gets an icon, a title string, a
        // keyboard type and a log tag, then is appended, so list order matches append order.
        var item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_pinyin9)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_pinyin_9)
        item.keyboardType = 2
        item.setLogTag("Keyboard_Switch_Pinyin9")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_pinyin26)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_pinyin_26)
        item.keyboardType = 1
        item.setLogTag("Keyboard_Switch_Pinyin26")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_eng26)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_english26)
        item.keyboardType = 11
        item.setLogTag("Keyboard_Switch_En26")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_hw_harf)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_half)
        item.keyboardType = 6
        item.setLogTag("Keyboard_Switch_HwHalf")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_hw_full)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_full)
        item.keyboardType = 5
        item.setLogTag("Keyboard_Switch_HwFull")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_bihua)
        item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_bihua)
        item.keyboardType = 4
        item.setLogTag("Keyboard_Switch_BiHua")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_wubi)
        // A stored value of 0 keeps the generic Wubi title. Any other value builds the title from
        // the Wubi version: 0 and 1 map to version strings, and any other version gives an empty
        // string.
        val wubiScheme = PrefsUtils.getIntValue("hasEnterWubiSchemeSetting")
        if (wubiScheme == 0) {
            item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_wubi)
        } else {
            val application = ModuleApp.getApp()
            val wubiVersion: Int = PrefsUtils.getIntValue("wubiVersion")
            val errorText = when (wubiVersion) {
                0 -> application.resources.getString(R.string.version_86)
                1 -> application.resources.getString(R.string.version_98)
                else -> ""
            }
            // Matches any single character in the range U+4E00 to U+9FA5. If the version text
            // contains one, "五笔" is appended. Otherwise the text is used unchanged, so an unknown
            // version leaves the title empty.
            val pattern =
                Pattern.compile("[\u4E00-\u9FA5]")
            val matcher = pattern.matcher(errorText)
            item.title = if (matcher.find()) "$errorText五笔" else errorText
        }
        item.keyboardType = 7
        item.setLogTag("Keyboard_Switch_WuBi")
        items.add(item)
        item = SwitchItem()
        item.normalIcon = context.getDrawable(R.drawable.sel_keyboard_pinyin_shuangpin)
        // A stored value of 0 keeps the generic Shuangpin title; otherwise the title is the scheme
        // string held by ShuangpinSchemeHolder.
        val shuangpinScheme = PrefsUtils.getIntValue("hasSetShuangpinSchemeSetting")
        if (shuangpinScheme == 0) {
            item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_pinyin_shuangpin)
        } else {
            item.title = ShuangpinSchemeHolder.instance.currentShuangpinSchemeStr
        }
        item.keyboardType = 42
        item.setLogTag("Keyboard_Switch_PinyinShuangpin")
        items.add(item)
        // The number option is added only when the measured present type is 18. It also takes the
        // highlight, overriding the earlier English choice, only if the bottom present type is 18
        // as well.
        val numberPresentType = WindowHolder.presenter.measurePresentType
        if (numberPresentType != null && numberPresentType == 18) {
            item = SwitchItem()
            item.normalIcon = context.getDrawable(R.drawable.ic_keyboard_number)
            item.title = context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_number)
            item.keyboardType = 18
            item.setLogTag("Keyboard_Switch_Number")
            items.add(item)
            if (WindowHolder.presenter.bottomPresent.presentType ==
                18
            ) selectedType = 18
        }
    }


    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself. gaps and itemWidth
     * are passed on so the holder can size the row once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.keyboard_switch_item, parent, false)
        return ViewHolder(
            context,
            view,
            gaps,
            itemWidth
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder =
            holder as ViewHolder
        val item: SwitchItem = items[position]
        val presentType: Int = selectedType
        viewHolder.title.text = item.title
        // Holders are reused, so the description is cleared first. Only handwriting titles get the
        // extra suffix string that the accessibility branch below pairs with a disabled node.
        viewHolder.title.contentDescription = null
        if (item.title!!.contains(viewHolder.context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_half)) || item
                .title!!.contains(viewHolder.context.getString(com.vivo.ai.ime.ui.R.string.keyboard_switch_hw_full))
        ) {
            viewHolder.title.contentDescription = item.title + viewHolder.context.getString(R.string.disenable_function)
        }
        // Selection is recomputed on every bind from selectedType rather than kept from an earlier
        // bind.
        item.selected = item.keyboardType == presentType
        // Selection and the trailing drawable are reset because a reused holder may still carry
        // the arrow from a previously selected Wubi or Shuangpin row.
        viewHolder.layout.isSelected = false
        viewHolder.title.setCompoundDrawables(null, null, null, null)
        if (item.selected) {
            viewHolder.layout.isSelected = true
            // Only a selected Wubi (7) or Shuangpin (42) row gets a right arrow tinted with the
            // item's pressed text colour. The accessibility hint below names settings for exactly
            // these two cases.
            if (item.keyboardType == 7 || item.keyboardType == 42) {
                val icon: Drawable = viewHolder.context.resources
                    .getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_arrow_right_normal)
                val color: Int = item.pressedTextColor
                // Tints a new copy made from the constant state so the shared resource drawable
                // keeps its colour. If there is no constant state, the untinted original is used.
                val colorIcon = icon.constantState?.newDrawable()?.let {
                    DrawableCompat.wrap(
                        it
                    )
                }?.also {
                    it.alpha = 255
                    DrawableCompat.setTint(it, color)
                } ?: icon
                // The ratio is height over width. For a 24×24 icon the ratio is 1, so 16 and 14
                // are passed to roundToPx; a taller icon gives smaller values. The arrow's bounds
                // are set explicitly because setCompoundDrawables uses the bounds as given.
                val ratio = colorIcon.intrinsicHeight.toFloat() / colorIcon.intrinsicWidth
                val width = CollectionUtils.roundToPx(16 / ratio)
                val height = CollectionUtils.roundToPx(14 / ratio)
                val scaledWidth = DimenResolver.scale(width, height)
                val scaledHeight = DimenResolver.scale(16, 14)
                val drawablePadding = DimenResolver.scale(2, 1)
                colorIcon.setBounds(0, 0, scaledWidth, scaledHeight)
                viewHolder.title.setCompoundDrawables(null, null, colorIcon, null)
                viewHolder.title.compoundDrawablePadding = drawablePadding
            }
        }
        // Exposure tracking is bound to the row layout on every bind, including rebinds of reused
        // holders.
        ExposureTracker.instance!!.track(viewHolder.context).setEventName("Keyboard_Switch_Item")
            .bindView(viewHolder.layout)
        viewHolder.title.typeface = item.typeface
        // Selected or currently pressed rows use the pressed icon and colour. pressedIcon stays
        // null until applyStyle has run on the item.
        if (item.selected || viewHolder.layout.isPressed) {
            viewHolder.icon.setImageDrawable(item.pressedIcon)
            viewHolder.title.setTextColor(item.pressedTextColor)
        } else {
            viewHolder.icon.setImageDrawable(item.normalIcon)
            viewHolder.title.setTextColor(item.textColor)
        }
        // The item view's click sound is turned off, and touch and click handling go to listeners
        // that hold both this adapter and the bound item.
        viewHolder.itemView.isSoundEffectsEnabled = false
        ViewUtils.setTouchHandler(viewHolder.itemView, null, null, SwitchTouchListener(this, item))
        viewHolder.itemView.setOnClickListener(SwitchClickListener(item,this))
        val isHandWriting =
            item.keyboardType == 6 || item.keyboardType == 5
        // When an accessibility service is on, handwriting rows (6 and 5) are dimmed to half
        // alpha. Their node is reported as a disabled radio button with the click action removed.
        if (AccessibilityUtils.isServiceEnabled(ModuleApp.getApp()
                .applicationContext) && isHandWriting
        ) {
            viewHolder.itemView.alpha = 0.5f
            ViewCompat.setAccessibilityDelegate(
                viewHolder.itemView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isEnabled = false
                        info.className = RadioButton::class.java.name
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    }
                })
        } else {
            // Alpha is restored because a reused holder may have been dimmed. The state
            // description is read from the item view's own selected flag, not from the layout flag
            // set above.
            viewHolder.itemView.alpha = 1.0f
            if (viewHolder.itemView.isSelected) {
                ViewCompat.setStateDescription(viewHolder.itemView, "")
            } else {
                ViewCompat.setStateDescription(
                    viewHolder.itemView,
                    context.getString(com.vivo.ai.ime.ui.R.string.desc_unselect)
                )
            }
            ViewCompat.setAccessibilityDelegate(
                viewHolder.itemView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.className = RadioButton::class.java.name
                        if (viewHolder.itemView.isSelected) {
                            // Replaces the click action label so the spoken action text depends on
                            // the item view's selected flag.
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                                    context.getString(com.vivo.ai.ime.ui.R.string.desc_unselect)
                                )
                            )
                        } else {
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                                    context.getString(com.vivo.ai.ime.ui.R.string.desc_has_select)
                                )
                            )
                        }
                    }
                })
        }
        // A selected Wubi or Shuangpin row announces the settings hint for its scheme; every other
        // row announces the generic select hint.
        val talkDoubleClick =
            if (item.keyboardType == 7 && viewHolder.itemView.isSelected
            ) context.getString(com.vivo.ai.ime.ui.R.string.desc_keyboard_switch_wubi_settings) else if (item
                .keyboardType == 42 && viewHolder
                .itemView.isSelected
            ) context.getString(
                com.vivo.ai.ime.ui.R.string.desc_keyboard_switch_suangping_settings
            ) else context.getString(com.vivo.ai.ime.ui.R.string.desc_select)
        val desc = item.title
        if (desc != null) {
            // Sends an accessibility event from the item view built from the title and the hint.
            // Nothing is sent when the title is null.
            AccessibilityEventFactory.createEvent(
                desc,
                talkDoubleClick
            ).send(viewHolder.itemView)
        }
    }

    /**
     * 键盘切换选项数据
     */
    class SwitchItem : StyleBase.StyleItemBase() {
        var title: String? = null
        @JvmField
        var normalIcon: Drawable? = null
        var pressedIcon: Drawable? = null
        var selected = false
        /**
         * Nullable, so openSettingActivity's forced unwrap throws if an item never had a type
         * assigned.
         */
        var keyboardType: Int? = null

        /**
         * These defaults are read from the skin when the item is created and stay in use until
         * applyStyle replaces them.
         */
        var typeface: Typeface = SkbTypeface.getSkbTypeface()
        var textColor = SkinResourceManager.colorOf(com.vivo.ai.ime.ui.R.color.setting_item_text_color)
        var pressedTextColor = SkinResourceManager.colorOf(com.vivo.vinput.common_base.R.color.color_theme)

        /**
         * Leaves the item unchanged when the loader has no attribute. Otherwise it overwrites the
         * colours, icons and typeface from the style.
         */
        override fun applyStyle(styleId: String, styleLoader: StyleLoader) {
            val attribute = styleLoader.attribute ?: return
            textColor = attribute.mTextColor
            // A custom theme always uses the common theme colour for the pressed state instead of
            // the style's pressed colour.
            pressedTextColor = if (KeyFeedbackSettings.Theme.instance.isCustomTheme) {
                SkinResourceManager.colorOf(com.vivo.vinput.common_base.R.color.color_theme)
            } else {
                attribute.mTextColorPress
            }
            val normal = SkinResourceManager.drawableOf(
                attribute.backgroundImagePath,
                styleId
            )
            val pressed = SkinResourceManager.drawableOf(
                attribute.backgroundImagePressPath,
                styleId
            )
            // Skin images are used only when both the normal and the pressed image resolve. If
            // either is missing, both icons are derived from the existing normal icon by tinting.
            if (normal != null && pressed != null) {
                normalIcon = normal
                pressedIcon = pressed
            } else {
                // 没有皮肤图片时，按文字颜色给默认图标着色
                normalIcon = normalIcon?.let { icon ->
                    icon.constantState?.newDrawable()?.let {
                        DrawableCompat.wrap(
                            it
                        )
                    }?.also {
                        it.alpha = 255
                        DrawableCompat.setTint(it, textColor)
                    } ?: icon
                }
                // Built from normalIcon after it was re-tinted above. Each is a copy, so the
                // pressed tint does not change the normal icon.
                pressedIcon = normalIcon?.let { icon ->
                    icon.constantState?.newDrawable()?.let {
                        DrawableCompat.wrap(
                            it
                        )
                    }?.also {
                        it.alpha = 255
                        DrawableCompat.setTint(it, pressedTextColor)
                    } ?: icon
                }
            }
            val face = SkinResourceManager.typefaceOf(attribute.fontFamilyPath)
            // Falls back to the default keyboard typeface when the style names no loadable font.
            typeface = face ?: SkbTypeface.getSkbTypeface()
        }

    }

    /**
     * Sizes the row once at creation: width from itemWidth and margins from gaps.y. Binding then
     * only changes content, not size.
     */
    class ViewHolder(context: Context, view: View, gaps: PointF, itemWidth: Int) :
        RecyclerView.ViewHolder(view) {
        var context: Context
        var layout: ConstraintLayout
        var icon: SkinImageView
        var title: SkinTextView
        var gaps: PointF
        var itemWidth: Int

        /**
         * 构造
         */
        init {
            this.context = context
            layout = view.findViewById(R.id.keyboard_setting_item_constraintLayout)
            icon = view.findViewById(R.id.keyboard_setting_item_icon)
            title = view.findViewById(R.id.keyboard_setting_item_title)
            this.gaps = gaps
            this.itemWidth = itemWidth
            ViewUtils.setLayoutWidth(layout, itemWidth)
            // The start margin is a quarter and the end margin is half of gaps.y, truncated to
            // whole pixels. For example, gaps.y 10 gives 2 and 5.
            ViewUtils.setMarginStart(layout, (gaps.y / 4.0f).toInt())
            ViewUtils.setMarginEnd(layout, (gaps.y / 2.0f).toInt())
            // The icon is kept square by using one scaled length for both height and width.
            val iconLength = DimenResolver.scale(24, 20)
            ViewUtils.setHeight(icon, iconLength)
            ViewUtils.setLayoutWidth(icon, iconLength)
            val iconWidth = DimenResolver.scale(12, 10)
            // The title's text size is set in raw pixels, and only when the scaled value is
            // positive, so a zero result keeps the layout's own size.
            if (iconWidth > 0) {
                title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    iconWidth.toFloat()
                )
            }
            val titleHeight = DimenResolver.scale(9, 7)
            title.setPadding(0, titleHeight, 0, 2)
        }
    }

    /**
     * 打开设置界面
     */
    fun openSettingActivity(item: SwitchItem, targetActivityClass: Class<out Activity>) {
        // Hides the input method and switches to the item's keyboard before launching. A null
        // keyboardType throws here, before any activity starts.
        hideKeyboard()
        switchKeyboard(item.keyboardType!!)
        val mIntent = Intent(context, targetActivityClass)
        // NEW_TASK is required when context is not an Activity, and CLEAR_TASK clears any existing
        // task for the target first. The extra marks the launch as coming from the keyboard.
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mIntent.putExtra("SETTING_FROM_KEYBOARD", true)
        context.startActivity(mIntent)
    }

    /**
     * 切换键盘
     */
    @JvmName("switchKeyboard")
    fun switchKeyboard(type: Int) {
        ConfigHolder.instance.getConfig()
        val presenter = WindowHolder.presenter
        // The target is compared with the presenter's previous type; only a real change resets the
        // pinyin case mode.
        val origType: Int = presenter.previousPresentType
        Logger.d(
            "KeyboardSwitchAdapter", "switchKeyboard(), target KeyboardType = " + type
                    + ",previous KeyboardType = " + origType
        )
        // 键盘类型变化时重置拼音大小写模式
        if (origType != type) {
            PinyinHolder.instance.changePinyinCaseMode(false)
        }
        // Types 18 and all non-English types both go through showByClear. Only types the presenter
        // reports as English use showEngKeyboard.
        if (type == 18) {
            presenter.showByClear(type)
        } else if (presenter.isEnKeyboard(type)) {
            presenter.showEngKeyboard()
        } else {
            presenter.showByClear(type)
        }
    }

    companion object {
        /**
         * 隐藏键盘
         */
        private fun hideKeyboard() {
            // The input method service may be absent, so hiding does nothing then; requestHideSelf
            // is called with no flags.
            val service = ImeHolder.instance.getInputMethodService()
            service?.requestHideSelf(0)
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }


}
