/*
 * Shows a two-tab panel that switches between a clipboard list and a common-phrase container, both
 * stacked as children of this frame and both handed the same separately inflated top bar (title
 * layout plus manage, import and add buttons). The constructor inflates that bar, links its views
 * into both children, builds and colours the tab strip from the skin attribute, wires click and
 * tab listeners, adds talkback delegates, tooltips and hover effects, and then calls
 * updateViewState for the starting position. updateViewState shows one child with its buttons and
 * sizes the title-bar buttons, while applyTitlebar puts the top layout into the shared
 * PanelTitlebar. onDetachedFromWindow undoes the sharing by unlinking the children, releasing
 * PanelTitlebar and destroying every hover effect.
 */
package com.vivo.ai.ime.clipboard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import animation.AnimationAttributeBuilder
import assets.AssetLoader
import inputmode.TooltipBinder
import com.torviria.widget.tabs.VTabLayout
import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.clipboard.ClipboardView
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.widget.hover.HoverEffect
import app.util2.DeviceUtils
import accessibility.hover.HoverConfigHolder
import com.vivo.ai.ime.ui.accessibility.HoverEventHelper
import hoverspec.HoverSpec
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import ime.config2.setSize
import ime.background.BaseSkinStyleAdapter
import keyboard.ButtonTooltipConfig
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.ViewUtils

/**
 * 剪贴板主界面，有剪贴板和常用语两个tab
 */
class ClipboardAndCommonPhraseTabView(context: Context, var mPosition: Int) :
    SkinFrameLayout(context), CommonPhraseContainer.RedDotListener {
    /**
     * The top-bar views below come from a layout that is never added to this frame. The same
     * instances are given to clipboardView and commonPhraseContainer, and these fields are nulled
     * in onDetachedFromWindow.
     */
    private var topLayout: ViewGroup?
    var clipboardView: ClipboardView?
    private var manageButton: CommonBtnView?
    var commonPhraseContainer: CommonPhraseContainer?
    val importButton: CommonBtnView?
    private val addButton: CommonBtnView?
    private var tabLayout: VTabLayout?
    private val rightButton: View?
    private val redDotView: SkinImageView?
    private var hoverEffect: HoverEffect? = null
    /**
     * Holds every HoverEffect made by applyHoverEffect so that each one can be destroyed on
     * detach, because hoverEffect keeps only the last one.
     */
    private val hoverEffects = mutableListOf<HoverEffect>()

    companion object{
        // Tab index of the clipboard page. updateViewState treats any other index as the
        // common-phrase page.
        const val DEFAULT_INDEX = 0
    }
    init {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with no parent, so it does not show inside this frame. It becomes
        // visible only when applyTitlebar passes topLayout to PanelTitlebar.setContainerView.
        val topView = inflater.inflate(R.layout.clipboard_top_view, null)
        topLayout = topView.findViewById(R.id.rel_top)
        manageButton = topView.findViewById(R.id.btn_manage)
        importButton = topView.findViewById(R.id.btn_import)
        addButton = topView.findViewById(R.id.btn_add)
        tabLayout = topView.findViewById(R.id.top_tab_layout)
        rightButton = topView.findViewById(R.id.btn_right)
        redDotView = topView.findViewById(R.id.btn_red_dot)
        LogUtil2.logInfo(
            "CommonPhraseContainer",
            "init mTopImportBtn=$importButton mTopAddBtn:$addButton"
        )

        // Both children get references to the same top-bar views, and onDetachedFromWindow clears
        // those references again.
        clipboardView = ClipboardView(context)
        clipboardView!!.topLayout = topLayout
        clipboardView!!.manageButton = manageButton
        clipboardView!!.position = mPosition

        commonPhraseContainer = CommonPhraseContainer(context)
        commonPhraseContainer!!.mTopTitle = topLayout
        commonPhraseContainer!!.mManageBtn = manageButton
        commonPhraseContainer!!.mImportBtn = importButton
        commonPhraseContainer!!.mAddBtn = addButton
        // Registers this view so the container can call back refreshRedDot.
        commonPhraseContainer!!.setRedDotListener(this)

        // Both pages stay attached, and updateViewState switches between them only through their
        // visibility.
        addView(clipboardView)
        addView(commonPhraseContainer)

        //初始化tab数据
        tabLayout?.setMoveType(1)
        tabLayout?.setAnimationType(1)
        // One tab is added per array entry, in array order. The first entry is therefore tab 0,
        // which updateViewState maps to the clipboard page.
        val strArray = getContext().resources.getStringArray(R.array.clipboard_useful_expressions)
        for (tabText in strArray) {
            tabLayout?.addCustomTabItem(tabText, false)
        }

        // The scaled size is clamped to at least 12. For example, a scaled result of 11 becomes
        // 12, and that value is used for both tab text sizes.
        val tabSize: Int =
            CandidateSizeHelper.getScaledSize(14, 11).coerceAtLeast(12)
        tabLayout?.setTabItemSize(tabSize.toFloat(), tabSize.toFloat())
        tabLayout?.setTabMode(2)

        tabLayout?.setBlurEnable(false)
        tabLayout?.setFollowSystemColor(false)
        tabLayout?.setTabFollowSystemColor(false)
        // When the skin returns no attribute, the tab colours are left at the tab layout's own
        // values and only the transparent background below applies.
        val attribute: StyleAttribute? =
            AnimationAttributeBuilder("TOP_TAB_LAYOUT", BaseSkinStyleAdapter.instance!!.createForView(this)).build()
        if (null != attribute) {
            val textColor: Int = attribute.getmTextColor()
            val selectedTextColor = attribute.getmTextColorSelected()
            val bgColor = attribute.backgroundColor
            val selectedBgColor = attribute.backgroundColorSelected
            val colors = intArrayOf(selectedTextColor, textColor)
            // ColorStateList uses the first state set that matches, so the selected entry has to
            // come first. The empty set at index 1 matches every other tab, which means a selected
            // tab gets selectedTextColor and all others get textColor.
            val states = arrayOfNulls<IntArray>(2)
            states[0] = intArrayOf(android.R.attr.state_selected)
            states[1] = intArrayOf()
            val csl = ColorStateList(states, colors)
            tabLayout?.setTabItemColors(csl)
            tabLayout?.setIndicatorColor(selectedTextColor)
            tabLayout?.setTabItemColorsButtonStyle(
                bgColor,
                selectedBgColor,
                textColor,
                selectedTextColor
            )
        }
        tabLayout?.setBackgroundColor(Color.TRANSPARENT)
        tabLayout?.setSelectTab(mPosition)
        val listener = ClipboardTabSelectedListener(this)
        tabLayout?.addOnTabSelectedListener(listener)

        manageButton?.setOnClickListener(ClickDispatchListener(1, this))
        importButton?.setOnClickListener(CancelListener(1, this))
        addButton?.setOnClickListener(ClipboardClickListener(DEFAULT_INDEX, this))
        // The talkback state is re-read here when its cache is stale. Either states[0] or
        // states[2] means talkback, and states[1] means accessibility.
        val stateHolder = JoviDeviceStateManager.Holder.instance
        // The cache is refreshed only while it is stale and the weakly held context is still
        // alive. Otherwise the cached talkback and accessibility values are used as they are.
        if (stateHolder.talkbackCache.isStale()) {
            val deviceContext = stateHolder.contextRef?.get()
            if (deviceContext != null) {
                val states = NavigationBarUtils.getNavigationStates(deviceContext)
                stateHolder.updateTalkbackSettings(states[0] || states[2])
                stateHolder.updateAccessibilitySettings(states[1])
            }
        }
        // With talkback on, the manage and import buttons are announced as Button and get hover
        // tips. The import button's tip uses the desc_list_more string, and the add button gets
        // neither.
        if (stateHolder.talkbackValue.isEnabled()) {
            val manageTips = this@ClipboardAndCommonPhraseTabView.context?.getString(
                UiR.string.desc_list_edit,
            )
            if (manageButton != null) {
                ViewCompat.setAccessibilityDelegate(
                    manageButton!!,
                    object : AccessibilityDelegateCompat() {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View,
                            info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            info.className = Button::class.java.name
                        }
                    },
                )
                HoverConfigHolder.instance!!
                    .getTipFactory()
                    .createTip(manageTips!!, "")
                    .attachTo(manageButton!!, null)
            }
            val addTips = this@ClipboardAndCommonPhraseTabView.context?.getString(
                UiR.string.desc_list_more,
            )
            if (importButton != null) {
                ViewCompat.setAccessibilityDelegate(
                    importButton as View,
                    object : AccessibilityDelegateCompat() {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View,
                            info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            info.className = Button::class.java.name
                        }
                    },
                )
                HoverConfigHolder.instance!!
                    .getTipFactory()
                    .createTip(addTips!!, "")
                    .attachTo(importButton as View, null)
            }
        }
        // Applies visibility and sizing for mPosition once during construction, before
        // applyTitlebar is called.
        updateViewState(mPosition)
        // The position is passed one-based, so the clipboard tab is reported as 1.
        PluginAgent.aop("ClipboardAndCommonPhraseTabView", "10335", null, this, arrayOf(mPosition + 1))
        val assetLoader = AssetLoader.Holder.instance
        // Each of the three buttons gets its text and its normal, pressed and disabled icons. The
        // disabled icon reuses the pressed drawable.
        val editConfig = ButtonTooltipConfig().apply {
            text = getResources().getString(UiR.string.desc_list_edit)
            normalIcon = assetLoader.loadDrawable(R.drawable.ic_clipboard_manage)
            pressIcon = assetLoader.loadDrawable(R.drawable.ic_clipboard_manage_press)
            disabledIcon =
                assetLoader.loadDrawable(R.drawable.ic_clipboard_manage_press)
            setTag("Clipboard_IconView_Common")
        }
        TooltipBinder.bind(manageButton?.iconView, manageButton, editConfig)

        val importConfig = ButtonTooltipConfig().apply {
            text = getResources().getString(UiR.string.desc_import)
            normalIcon =
                assetLoader.loadDrawable(UiR.drawable.ic_titlebar_see_more_normal)
            pressIcon =
                assetLoader.loadDrawable(UiR.drawable.ic_titlebar_see_more_press)
            disabledIcon =
                assetLoader.loadDrawable(UiR.drawable.ic_titlebar_see_more_press)
            setTag("Title_Bar_Import")
        }
        TooltipBinder.bind(importButton?.iconView, importButton, importConfig)

        val addConfig = ButtonTooltipConfig().apply {
            text = getResources().getString(UiR.string.desc_add)
            normalIcon = assetLoader.loadDrawable(UiR.drawable.ic_titlebar_add_normal)
            pressIcon = assetLoader.loadDrawable(UiR.drawable.ic_titlebar_add_press)
            disabledIcon = assetLoader.loadDrawable(UiR.drawable.ic_titlebar_add_press)
            setTag("Title_Bar_Add")
        }
        TooltipBinder.bind(addButton?.iconView, addButton, addConfig)

        if (manageButton != null) {
            // All three button icons get the same scaled square size of 24 or 20.
            val iconSize = CandidateSizeHelper.getScaledSize(24, 20)
            ViewUtils.setWidth(manageButton!!.iconView, iconSize)
            ViewUtils.setHeight(manageButton!!.iconView, iconSize)
        }

        if (addButton != null) {
            val iconSize = CandidateSizeHelper.getScaledSize(24, 20)
            ViewUtils.setWidth(addButton!!.iconView, iconSize)
            ViewUtils.setHeight(addButton!!.iconView, iconSize)
        }

        if (importButton != null){
            val iconSize = CandidateSizeHelper.getScaledSize(24, 20)
            ViewUtils.setWidth(importButton!!.iconView, iconSize)
            ViewUtils.setHeight(importButton!!.iconView, iconSize)
        }

        // The manage button gets an end margin only on the pad IME. On other devices its end
        // margin is set to 0.
        val padding = if (DeviceUtils.isPadIme()) {
            CandidateSizeHelper.getScaledHeight(18, 0)
        } else {
            0
        }
        ViewUtils.setMarginEnd(manageButton, padding)

        applyHoverEffect(manageButton)
        applyHoverEffect(importButton)
        applyHoverEffect(addButton)
    }

    /**
     * Sets the dot's size and drawable but always leaves it GONE.
     */
    override fun refreshRedDot() {
        setSize(redDotView, 8, 6)
        redDotView?.setImageResource(UiR.drawable.ic_red_dot)
        redDotView?.visibility = View.GONE
    }

    /**
     * hoverEffect keeps only the effect of the most recent button passed in. onDetachedFromWindow
     * destroys every effect created here.
     */
    fun applyHoverEffect(spec: CommonBtnView?) {
        // Does nothing for a null button. Every effect created here is also added to hoverEffects.
        spec?.apply {
            val helper = HoverEventHelper(this@ClipboardAndCommonPhraseTabView.mContext, this, HoverSpec())
            hoverEffect = HoverEffect(this, helper)
            hoverEffect?.let { hoverEffects.add(it) }
            hoverEffect?.setEffectRadius(8)
            hoverEffect?.setShadowDimension(32, 32)
            setEffect(hoverEffect)
        }
    }

    /**
     * Prepares the shared PanelTitlebar for this page: its own title and layouts are hidden, the
     * container that shows topLayout is made visible, and back is enabled. It then re-runs
     * updateViewState so the right button is sized from PanelTitlebar's values after this setup.
     */
    fun applyTitlebar() {
        val panelTitlebar = PanelTitlebar
        panelTitlebar.hideAddLayout()
        panelTitlebar.setTitleVisible(false)
        panelTitlebar.setContainerVisible(true)
        panelTitlebar.hideSettingLayout()
        panelTitlebar.setDeleteVisible(false)
        panelTitlebar.hideManageLayout()
        panelTitlebar.hideEditLayout()
        panelTitlebar.setBackEnabled(true)
        panelTitlebar.setBackVisible(true)
        panelTitlebar.setBackClickListener(ClipboardClickListener(0))
        panelTitlebar.setContainerView(topLayout)
        updateViewState(mPosition)
    }

    /**
     * Shows the page for index: the clipboard page for DEFAULT_INDEX and the common-phrase page
     * for any other value. It then sizes the import, add and right buttons and clears a pending
     * special-split flag.
     */
    fun updateViewState(index: Int) {
        if (index == DEFAULT_INDEX) {
            manageButton?.visibility = View.VISIBLE
            importButton?.visibility = View.GONE
            addButton?.visibility = View.GONE
            clipboardView?.visibility = View.VISIBLE
            commonPhraseContainer?.visibility = View.GONE
            clipboardView?.refreshList()
            // The manage button is enabled only when the adapter chain exists and holds at least
            // one item, and any null link yields false. For example, an empty clipboard gives
            // alpha 0.3 and a disabled button.
            val isEnable = (clipboardView?.let {
                it.pagerAdapter != null
                        && it.pagerAdapter!!.clipboardListAdapter != null
                        && it.pagerAdapter!!.clipboardListAdapter!!.itemCount > 0
            } ?: run {
                false
            })
            manageButton?.iconView?.alpha = if (isEnable) 1.0f else 0.3f
            manageButton?.isEnabled = isEnable
            refreshRedDot()
        } else {
            // This branch does not set the visibility of the import and add buttons, so they keep
            // whatever state they had before this call.
            manageButton?.visibility = View.GONE
            clipboardView?.visibility = View.GONE
            commonPhraseContainer?.visibility = View.VISIBLE
            commonPhraseContainer?.refresh(false)
            refreshRedDot()
        }

        // The height is 46 or 40 on the pad IME and 40 or 36 elsewhere. The width is chosen from
        // the same value.
        var titleBarSize: Int
        if (DeviceUtils.isPadIme()) {
            titleBarSize = CandidateSizeHelper.getSizeForWidth(46, 40)
        } else {
            titleBarSize = CandidateSizeHelper.getSizeForWidth(40, 36)
        }
        val config = ImeViewManagerApi.Provider.Holder.instance.config
        // Buttons keep their height but get narrower in the special layouts
        var buttonWidth = titleBarSize
        if (config.isSpecialMode() || config.isSpecialSplit() || ImeViewManagerApi.Provider.Holder.instance.config.isScaled()) {
            // Integer arithmetic truncates here. For example, 40 * 2 / 3 gives 80 / 3, which is
            // 26.
            buttonWidth = titleBarSize * 2 / 3
        }

        ViewUtils.setWidth(importButton, buttonWidth)
        ViewUtils.setHeight(importButton, titleBarSize)
        ViewUtils.setWidth(addButton, buttonWidth)
        ViewUtils.setHeight(addButton, titleBarSize)
        // Zeroes the import and add margins so that only the width set above decides their
        // spacing.
        ViewUtils.setMarginStart(importButton, 0)
        ViewUtils.setMarginEnd(importButton, 0)
        ViewUtils.setMarginStart(addButton, 0)
        ViewUtils.setMarginEnd(addButton, 0)

        // The right button's width and margins are copied from PanelTitlebar so it lines up with
        // the title bar frame.
        val frameSize = PanelTitlebar.frameSize
        ViewUtils.setWidth(rightButton, frameSize)
        ViewUtils.setMarginStart(rightButton, PanelTitlebar.startPadding)
        ViewUtils.setMarginEnd(rightButton, PanelTitlebar.endPadding)

        val tean = tabLayout?.getTabAt(0)?.text.toString().toCharArray()
        for (ch in tean) {
            if (('a' > ch || ch >= '{') && ('A' > ch || ch >= '[')) {
                break
            }
        }
        // The special-split flag is cleared after it has been read. As a result, it narrows the
        // buttons only in the first updateViewState after it is set, and later calls narrow them
        // only through the other two conditions.
        if (config.isSpecialSplit()) {
            config.clearSpecialSplit()
        }
    }

    /**
     * Tears down the shared wiring in this order: tab listeners and tabs, PanelTitlebar, the
     * children's links to the top-bar views, this frame's children, and finally every hover
     * effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tabLayout?.clearOnTabSelectedListeners()
        tabLayout?.removeAllViews()
        tabLayout = null
        PanelTitlebar.release()
        clipboardView?.let {
            it.topLayout = null
            it.manageButton = null
            it.position = mPosition
        }
        clipboardView = null
        commonPhraseContainer?.let {
            it.mTopTitle = null
            it.mManageBtn = null
            it.mImportBtn = null
            it.mAddBtn = null
        }
        commonPhraseContainer = null
        manageButton?.setOnClickListener(null)
        manageButton = null
        topLayout = null
        removeAllViews()
        // Each effect is destroyed and detached from its helper before the list is emptied and the
        // last-effect field is cleared.
        hoverEffects.forEach {
            it.destroyEffect()
            it.setHoverEventHelper(null)
        }
        hoverEffects.clear()
        hoverEffect = null
    }
}
