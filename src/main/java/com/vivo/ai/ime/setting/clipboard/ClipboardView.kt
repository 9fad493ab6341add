/*
 * Builds the clipboard panel: a ViewPager of category pages, a bottom tab strip, a delete button,
 * and a manage-mode top bar that is swapped into the shared PanelTitlebar. The constructor
 * inflates the layout and reads the tab names and colours from the skin style. It then builds the
 * pager adapter, wires the listeners and applies the skin bindings. Manage mode lives in the
 * shared ClipboardState.isEditMode flag: setManageMode toggles it, and the data listener reads it
 * to ignore changes while managing. While attached, the view listens to the clipboard history and
 * posts a RefreshRunnable for each change; detaching unregisters it, leaves manage mode and
 * dismisses any delete dialog.
 */
package com.vivo.ai.ime.setting.clipboard

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.viewpager.widget.ViewPager
import com.torviria.widget.tabs.VTabLayout
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import accessibility.hover.HoverConfigHolder
import app.util2.ToastUtils
import com.vivo.ai.ime.util.ContextUtils
import app.util2.ViewUtils
import ime.present.PresentManager as WindowHolder
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import common.input.shared.module.service.api.skin.StyleHolder as StyleBase
import animation.AnimationAttributeBuilder as StyleLoader
import keyboard.ButtonTooltipConfig as IconStyle
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider as SkbTypefaces
import ime.common.app.core.module.api.skin.res.SkinResourceLoader as SkinResourceManager
import ime.config2.ImeViewManagerApi as ConfigHolder
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import inputmode.TooltipBinder as FeatureFlags
import com.vivo.ai.ime.clipboard.ClipboardClickListener
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import d.o.a.a.y0.j0.ChoiceClickListener
import com.vivo.ai.ime.clipboard.ClipboardHistory as ClipboardDataManager
import com.vivo.ai.ime.clipboard.ClipboardDeleteDialog
import ime.shared.core.common.feature.clipboard.ClipboardModel.Companion as ClipboardState
import d.o.a.a.y0.j0.DataChangeListener
import d.o.a.a.y0.j0.DeleteButtonClickListener
import d.o.a.a.y0.j0.ManageClickListener
import d.o.a.a.y0.j0.RefreshRunnable
import d.o.a.a.y0.j0.TabSelectedListener
import d.o.a.a.y0.j0.TransitionListener

/**
 * Skinned LinearLayout holding the whole clipboard panel; each instance owns one pager adapter,
 * one manage-mode top view and one manage button built in its constructor.
 */
class ClipboardView(context: Context) : SkinLinearLayout(context) {
    private val TAG = "ClipboardView"

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this inflate must
     * stay above the findViewById fields below, or they would find nothing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.clipboard_layout, this)
    }

    private val viewPagerParent: LinearLayout = findViewById(R.id.view_pager_parent)
    val viewPager: ViewPager = findViewById(R.id.view_pager)
    private val bottomLayout: LinearLayout = findViewById(R.id.bottom_view)
    private val tabScrollLayout: NestedScrollLayout = findViewById(R.id.recycler_view_tab_layout)
    private val bottomTabLayout: VTabLayout = findViewById(R.id.tab_view)
    /**
     * Mirrors the selected tab; selectTab returns early when asked for this index, so it must move
     * together with the pager and the tab strip.
     */
    private var currentTabIndex = INITIAL_TAB_INDEX // 当前选中的 Tab 索引
    val pagerAdapter: ClipboardPagerAdapter // 剪贴板各页面的 PagerAdapter
    private val deleteButton: CommonBtnView = findViewById(R.id.delete_view)
    /**
     * Assigned in updateTabStyle with one entry per tab name; true means that tab's
     * first-selection animation has not run yet.
     */
    private lateinit var animationLocks: Array<Boolean> // 用于控制每个 Tab 动画的锁
    private var tabNames: Array<String> = arrayOf() // 底部 Tab 名称
    /**
     * Built during field initialization, before updateTabStyle; updateTabBackground reads its two
     * drawables.
     */
    private val tabStyle = TabItemStyle() // Tab 背景样式
    // 管理按钮: made here, or handed in by ClipboardAndCommonPhraseTabView, which shares its top bar's
    var manageButton: CommonBtnView? = null
    private lateinit var bottomTabStyle: StyleAttribute // 底部 Tab 样式
    /**
     * Inflated manage-mode top bar holding the choice, title and cancel texts; updateTitleBar
     * hands it to PanelTitlebar as the container view while in manage mode.
     */
    private val topView: ViewGroup
    /** The shared top bar that ClipboardAndCommonPhraseTabView hands in (null when released). */
    var topLayout: ViewGroup? = null
    /** The tab page of ClipboardAndCommonPhraseTabView that this view stands on. */
    var position: Int = 0
    /** Set while a posted clipboard update is pending; the update clears it. */
    var isUpdating: Boolean = false
    /** The pager's adapter, as the clipboard page's listeners name it. */
    val adapter: ClipboardPagerAdapter get() = pagerAdapter
    /** The index of the category tab shown. */
    val currentCategory: Int get() = currentTabIndex
    private val choiceText: TextView
    private val titleText: TextView
    private val cancelText: TextView

    /**
     * Registered with the clipboard history only while attached; each change outside manage mode
     * becomes one posted RefreshRunnable whose three flags depend on the Action.
     */
    val clipboardListener: ClipboardDataManager.ChangeListener = object: ClipboardDataManager.ChangeListener {
        override fun onChanged(action: ClipboardDataManager.Action) {
            // 管理模式下不处理数据变化
            if (ClipboardState.isEditMode) {
                return
            }

            // Each flag is a val that must be assigned on every path, so the when below has to
            // cover every Action. ADD sets all three to true; DELETE rebuilds but clears
            // skipHidden; UPDATE_TIME reloads without rebuilding.
            val reloadPages: Boolean
            val skipHidden: Boolean
            val rebuild: Boolean
            when (action) {
                ClipboardDataManager.Action.ADD -> {
                    reloadPages = true
                    rebuild = true
                    skipHidden = true
                }

                ClipboardDataManager.Action.DELETE -> {
                    reloadPages = true
                    skipHidden = false
                    rebuild = true
                }

                ClipboardDataManager.Action.UPDATE_TIME -> {
                    reloadPages = true
                    skipHidden = true
                    rebuild = false
                }

            }
            // Posting defers the refresh to the view's message queue, so it runs on the UI thread
            // after this callback returns.
            post(RefreshRunnable(reloadPages, this@ClipboardView, rebuild, skipHidden))
        }
    }

    /**
     * Runs after every property initializer above, so all findViewById fields are already set.
     */
    init {
        // Must come before the adapter is built: it fills tabNames, whose size becomes the page
        // count. If no style attribute is found, tabNames stays empty and the adapter gets 0
        // pages.
        updateTabStyle()
        pagerAdapter = ClipboardPagerAdapter(context, tabNames.size)
        viewPager.adapter = pagerAdapter

        // ViewPager keeps pages within four positions of the current one instantiated instead of
        // destroying them.
        viewPager.offscreenPageLimit = 4

        // Must run before the manageButton!! below in this block.
        initManageButton(context)

        // Inflated without a parent, so the XML root gets no layout params; params that fill a
        // RelativeLayout parent are set by hand.
        val manageTopView = LayoutInflater.from(context).inflate(R.layout.clipboard_manage_top_view, null)
        topView = manageTopView as ViewGroup
        topView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        choiceText = topView.findViewById(R.id.top_view_choice)
        titleText = topView.findViewById(R.id.top_view_title)
        cancelText = topView.findViewById(R.id.top_view_cancel)
        ConfigHolder.getInstance().apply {
            val config = getConfig()
            // This floating, non-special-mode test is the same one setManageMode uses to choose
            // the changedMoreConfig path.
            if (config.isFloating && !config.isSpecialMode) {
                // 启用 More 按钮时，关闭 viewPagerParent 的出现/消失动画，只保留布局变化动画
                val transition = LayoutTransition().apply {
                    setAnimator(LayoutTransition.APPEARING, null)
                    setAnimator(LayoutTransition.CHANGE_APPEARING, null)
                    setAnimator(LayoutTransition.DISAPPEARING, null)
                    setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null)
                    enableTransitionType(LayoutTransition.CHANGING)
                    // Only CHANGING stays enabled, with a 150 ms duration, so size changes of the
                    // pager area animate but children appear and disappear without animation.
                    setDuration(LayoutTransition.CHANGING, 150)
                }

                viewPagerParent.layoutTransition = transition
            }
        }

        // 设置 bottomLayout 的 LayoutTransition 以实现动态大小变化及动画
        bottomLayout.layoutTransition = LayoutTransition().apply {
            setStartDelay(LayoutTransition.APPEARING, 0)
            setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
            setDuration(150) // 动画持续时间 150ms

            // 50 dp converted to pixels is how far the delete button slides in or out along X.
            val translationDistance = ContextUtils.dpToPx(context, 50f).toFloat()

            // 定义 APPEARING 动画：从 bottomLayout 宽度外滑入
            val appearingAnimator = ObjectAnimator.ofFloat(
                deleteButton,
                LinearLayout.TRANSLATION_X,
                translationDistance,  // 从外部往 0 移动到正常位置
                0f
            )
            setAnimator(LayoutTransition.APPEARING, appearingAnimator)

            // 定义 DISAPPEARING 动画：从正常位置滑出
            val disappearingAnimator = ObjectAnimator.ofFloat(
                deleteButton,
                LinearLayout.TRANSLATION_X,
                0f,  // 从正常位置移动
                translationDistance  // 往外 translationDistance 移动
            )
            setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator)
        }
        // Added after the transition is assigned; the safe call skips it only if no transition is
        // set.
        bottomLayout.layoutTransition?.addTransitionListener(TransitionListener(this))

        // Full-screen mode passes a third candidate size to DimenResolver.resolveDimen; other
        // modes pass two.
        val height: Int
        if (ConfigHolder.getInstance().getConfig().isScreenModeFull) {
            height = DimenResolver.resolveDimen(36, 34, 30)
        } else {
            height = DimenResolver.resolveDimen(36, 34)
        }

        // 设置 bottomLayout 的高度
        bottomLayout.layoutParams.height = height

        val paddingHorizontal = DimenResolver.resolveDimen(6, 4)
        val paddingVertical = DimenResolver.resolveDimen(7, 4)

        // Padding is left, top, right, bottom, so the bottom edge gets 0 and the top gets the
        // vertical padding.
        ViewUtils.setPadding(bottomLayout,
            paddingHorizontal,
            paddingVertical,
            paddingHorizontal,
            0)

        // Same candidate sizes as the manage button in initManageButton, so both icons resolve
        // alike.
        deleteButton.setIconSize(DimenResolver.resolveDimen(24, 20))

        val textSize = DimenResolver.resolveDimen(15, 13).toFloat()

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        choiceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        // Skin binding for the pager area; the calls below bind this view and the tab scroll
        // layout to different style keys for the default theme and for other skins.
        ExposureTracker.instance.forView(this).getBinding("Clipboard_MainLayout")
            .withStyleId("Quick_Setting_MiddleLayout")
            .into(viewPagerParent)

        if (KeyFeedbackSettings.getInstance().isDefaultTheme) {
            ExposureTracker.instance.obtain(context)
                .getBinding("KEY_Main_Keyboard")
                .into(this)
            ExposureTracker.instance.obtain(context)
                .getBinding("Clipboard_BottomLayout")
                .into(tabScrollLayout)
        } else {
            ExposureTracker.instance.obtain(context)
                .getBinding("Face_Keyboard_BottomLayout")
                .into(tabScrollLayout)
            ExposureTracker.instance.obtain(context)
                .getBinding("Quick_Setting_MiddleLayout")
                .into(this)
        }

        // Pressed and selected states share one drawable.
        val icon = IconStyle()
        icon.normalIcon = ContextCompat.getDrawable(context, R.drawable.ic_clipboard_manage)
        icon.pressIcon = ContextCompat.getDrawable(context, R.drawable.ic_clipboard_manage_press)
        icon.selectedIcon = ContextCompat.getDrawable(context, R.drawable.ic_clipboard_manage_press)
        icon.setStyleName("Clipboard_IconView_Common")
        // manageButton is non-null here because initManageButton assigned it earlier in this
        // block.
        FeatureFlags.bind(manageButton!!.iconView, manageButton, icon)

        ExposureTracker.instance.obtain(context)
            .getBinding("Title_Bar_Title")
            .into(titleText)

        ExposureTracker.instance.obtain(context)
            .getBinding("Clipboard_ManageButtonText")
            .withStyleId("Title_Bar_Title")
            .into(choiceText)

        ExposureTracker.instance.obtain(context)
            .getBinding("Clipboard_ManageButtonText")
            .withStyleId("Title_Bar_Title")
            .into(cancelText)

        bottomTabLayout.setOnTabSelectedListener(TabSelectedListener(this))
        manageButton?.setOnClickListener(ManageClickListener(this))
        choiceText.setOnClickListener(ChoiceClickListener(this))
        // The cancel text shares ClickDispatchListener, constructed with the code 2 and this view.
        cancelText.setOnClickListener(ClickDispatchListener(2, this))
        deleteButton.setOnClickListener(DeleteButtonClickListener(this))
        viewPager.addOnPageChangeListener(PageChangeListener(this))
        // The data model reports selection changes through this listener, which gets this view.
        pagerAdapter.dataModel.selectionListener = DataChangeListener(this)

        deleteButton.setContentDescription(context.getString(com.vivo.ai.ime.ui.R.string.desc_panel_delete))
        // The choice and cancel texts get custom accessibility delegates; the delete button's
        // delegate is set in updateManageTitle.
        ViewCompat.setAccessibilityDelegate(choiceText, ChoiceAccessibilityDelegate(this))
        ViewCompat.setAccessibilityDelegate(cancelText, CancelAccessibilityDelegate())
    }

    /**
     * Holds the normal and selected tab backgrounds. init loads default drawables from skin
     * resources and picks a style id by skin version. applyStyle then replaces both backgrounds
     * with shape drawables built from the style's background and pressed-background colours.
     */
    class TabItemStyle : StyleBase.StyleItemBase() {
        var normalBackground: Drawable
        var selectedBackground: Drawable

        init {
            SkinResourceManager.instance.getColor(com.vivo.ai.ime.ui.R.color.black)
            SkinResourceManager.instance.getColor(com.vivo.vinput.common_base.R.color.color_theme)
            SkbTypefaces.getSkbTypeface()
            normalBackground = SkinResourceManager.instance.getDrawable(com.vivo.vinput.common_base.R.color.transparent)
            selectedBackground = SkinResourceManager.instance.getDrawable(com.vivo.ai.ime.ui.R.color.color_symbol_selected)

            // Skins below 4.0 by this check use the face-keyboard item style; the rest use the
            // symbol-keyboard one.
            if (KeyFeedbackSettings.getInstance().isLowerSkin4_0()) {
                setStyleId("Face_Keyboard_BottomItem")
            } else {
                setStyleId("Symbol_Keyboard_ButtomItemLayout")
            }
        }

        override fun applyStyle(styleId: String, styleLoader: StyleLoader) {
            // With no attribute the style is not applied, and the transparent and selected-colour
            // defaults from init stay.
            val attr = styleLoader.attribute ?: return
            val textColor = attr.getmTextColor()
            val pressedColor = attr.getmTextColorPress()
            val fontFamilyPath = attr.getFontFamilyPath()
            var typeface = SkinResourceManager.instance.getTypeface(fontFamilyPath) ?: SkbTypefaces.getSkbTypeface()
            normalBackground =
                SkinResourceManager.instance.createShapeDrawable(attr.getBackgroundColor(), attr)
            selectedBackground =   SkinResourceManager.instance.createShapeDrawable(attr.getBackgroundColorPress(), attr)
        }
    }

    /**
     * Builds the manage button in code with RelativeLayout params: square icon size, aligned
     * right, centred vertically, end margin 8.
     */
    private fun initManageButton(context: Context) {
        manageButton = CommonBtnView(context).apply {
            // 使用 DimenResolver.resolveDimen() 动态应用 iconSize
            val iconSize = DimenResolver.resolveDimen(24, 20)
            val layoutParams = RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = DimenResolver.resolveDimen(8, 8)
            }
            this.layoutParams = layoutParams
        }
    }

    /**
     * Reads the tab item style from the skin binding, turns its text colours into a
     * selected/normal ColorStateList, then creates one tab per string in R.array.clipboard_tab. It
     * also sets the indicator colour and the background of the first tab.
     */
    private fun updateTabStyle() {
        val tabView = bottomTabLayout

        // 首先获取字体颜色，更新 bottomTabLayout 的颜色
        val styleAttribute = if (KeyFeedbackSettings.getInstance().isDefaultTheme) {
            ExposureTracker.instance.obtain(context).getBinding("Symbol_Keyboard_ButtomItemLayout")
                .getStyleAttribute()
        } else {
            ExposureTracker.instance.obtain(context).getBinding("Face_Keyboard_BottomItem")
                .getStyleAttribute()
        }

        // An absent style skips everything below, so no tabs are added, tabNames stays empty and
        // animationLocks is not assigned.
        if (styleAttribute == null) {
            return
        }
        bottomTabStyle = styleAttribute

        bottomTabStyle.apply {
            val colorNormal = getmTextColor()
            val colorSelected = getmTextColorPress()
            // ColorStateList takes the first matching state set, so the selected state is listed
            // before the empty set, which acts as the fallback.
            tabView.setTabItemColors(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(),
                    ),
                    intArrayOf(
                        colorSelected,
                        colorNormal,
                    ),
                )
            )

            // 设置 Tab 数据
            tabNames = context.resources.getStringArray(R.array.clipboard_tab)
            // 初始化每个 Tab 的锁为 true
            animationLocks = Array(tabNames.size) { true }
            tabNames.forEachIndexed {
                    index, tabData ->
                val tab = tabView.newTab()
                val tabItemView = TextView(context).apply {
                    setText(tabData)
                    val textSizePx = DimenResolver.resolveDimen(14, 12)
                    // A non-positive resolved size keeps the TextView's default text size.
                    if (textSizePx > 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
                    }
                    setTextColor(colorNormal)
                    setHighlightColor(colorSelected)
                }
                tab.customView = tabItemView
                // The description is the name, a type suffix, a comma and the position; for the
                // second of three tabs desc_item_tips gets 2 and 3.
                tab.contentDescription = tabData + context.getString(com.vivo.ai.ime.ui.R.string.desc_clipboard_bottom_type) +
                        "," + context.getString(com.vivo.ai.ime.ui.R.string.desc_item_tips, index + 1, tabNames.size)
                tabView.addTab(tab)
                // 第0个tab初始即显示，不播放动画；其他tab在首次选中时播放一次动画
                if (index == INITIAL_TAB_INDEX) {
                    animationLocks[index] = false
                }
            }

            // indicator 颜色
            val indicatorBackground = KeyFeedbackSettings.getInstance().loadStyle("Quick_Setting_More")?.getmTextColorPress()
            // 使用直接方法设置Indicator颜色
            tabView.setFollowSystemColor(false)
            // The indicator colour is set only if the Quick_Setting_More style exists; otherwise
            // the tab layout keeps its own indicator colour, with system colour following turned
            // off.
            indicatorBackground?.let {
                tabView.setIndicatorColor(it)
            }

            // 设置第一个 Tab 的背景
            updateTabBackground(INITIAL_TAB_INDEX)
        }
    }

    /**
     * 管理模式下删除选中条目，否则清空剪贴板
     */
    fun handleDelete() {
        // In manage mode, an empty selection shows no dialog; otherwise dialog mode 2 gets a
        // callback holding the selected items and their count.
        if (ClipboardState.isEditMode) {
            val selectedItems = pagerAdapter.dataModel.selectedItems
            if (selectedItems.isEmpty()) {
                return
            }
            ClipboardDeleteDialog.helper.showDialog(context, 2, DeleteSelectedCallback(selectedItems, this), selectedItems.size)
        } else {
            // Compares the current present type with the fixed value 38; that case forces the
            // clear dialog and is passed to its callback.
            val isGamePresent = WindowHolder.getWindow().getCurrentPresentType() == 38
            // Outside that present type, a false hasSelection() stops here; the toast appears only
            // if the all-items list (category -1) is not empty.
            if (!pagerAdapter.dataModel.hasSelection() && !isGamePresent) {
                if (pagerAdapter.dataModel.itemsOf(-1).isNotEmpty()) {
                    ToastUtils.show(context, context.getString(R.string.clipboard_clear_disable_tip), 2000)
                }
                return
            }
            // Dialog mode is 1 for present type 38 and 0 otherwise; -1 is passed in place of a
            // count.
            ClipboardDeleteDialog.helper.showDialog(context, if (isGamePresent) 1 else 0, ClearAllCallback(isGamePresent), -1)
        }
    }

    /**
     * 更新所有 Tab 的背景
     */
    fun updateTabBackground(selectedTab: Int) {
        // 遍历所有Tab，设置背景
        for (i in tabNames.indices) {
            // getTabAt may return null, and the safe calls skip such tabs. All unselected tabs
            // share the one normalBackground drawable instance.
            val tab = bottomTabLayout.getTabAt(i)
            if (i == selectedTab) {
                // 选中状态：设置选中的背景
                tab?.view?.background = tabStyle.selectedBackground
            } else {
                // 未选中状态：设置默认背景
                tab?.view?.background = tabStyle.normalBackground
            }
        }
    }

    /**
     * 刷新剪切板UI
     */
    fun refreshData(selectionMode: Boolean) {
        // true only refreshes the existing pages; false reloads the adapter data and then rewrites
        // the title count and button states.
        if (selectionMode) {
            // 刷新各页面
            ClipboardPagerAdapter.refreshPages(pagerAdapter)
        } else {
            pagerAdapter.loadData(false)
            // 刷新标题栏状态
            updateTitleBarState(true)
        }
    }

    /** Reloads the clipboard list and the title count. */
    fun refreshList() = refreshData(false)

    /** Reloads the data (or, with [selectionMode], only refreshes the pages). */
    fun updateView(selectionMode: Boolean) = refreshData(selectionMode)

    /** Refreshes the pages from the data already loaded. */
    fun notifyContentChanged() = refreshData(true)

    /** Leaves manage mode. */
    fun onCancelManage() = setManageMode(false)

    /**
     * 选中指定的 TAB
     */
    fun selectTab(position: Int, smoothScroll: Boolean) {
        // Re-selecting the current index does nothing, which also skips the announcement and the
        // background update below.
        if (position == currentTabIndex) {
            return
        }

        currentTabIndex = position
        // With smoothScroll the tab strip is not set here; only the pager is moved.
        if (!smoothScroll) {
            bottomTabLayout.setSelectTab(position)
        }

        // Skips setCurrentItem when the pager already shows this page.
        if (viewPager.currentItem != currentTabIndex) {
            viewPager.setCurrentItem(currentTabIndex, smoothScroll)
        }

        // In manage mode the pages are redrawn after every switch.
        if (ClipboardState.isEditMode) {
            // 切换页面后刷新界面
            ClipboardPagerAdapter.refreshPages(pagerAdapter)
        }

        // 动画触发逻辑
        if (animationLocks[currentTabIndex]) {
            pagerAdapter.pages.getOrNull(currentTabIndex)?.let { recyclerView ->
                val holder = recyclerView.clipboardAdapter.getItem(0)
                // The icon animation runs only when the page's adapter returns no item at position
                // 0; the icon view of row 0, if laid out, has its AnimatedVectorDrawable
                // background reset and restarted.
                if (holder == null) {
                    val image = recyclerView.linearLayoutManager.findViewByPosition(0)?.findViewById<ImageView>(R.id.icon_view)
                    (image?.background as? AnimatedVectorDrawable)?.apply {
                        reset() // 重置动画
                        start() // 启动动画
                    }
                }
            }
            // Cleared even when no page exists or nothing was animated, so each tab gets one
            // attempt.
            animationLocks[currentTabIndex] = false
        }


        // position indexes tabNames directly, so it must be a valid tab index.
        val text = context.getString(com.vivo.ai.ime.ui.R.string.desc_symbol_tab_selected, tabNames.get(position))
        bottomLayout.announceForAccessibility(text)
        updateTabBackground(position)
    }

    /**
     * 切换管理模式
     */
    fun setManageMode(manageMode: Boolean) {
        // Same state as already set does nothing, so the visibility, title bar and config work
        // below run only on a real change.
        if (ClipboardState.isEditMode == manageMode) {
            return
        }
        ClipboardState.isEditMode = manageMode
        if (ClipboardState.isEditMode) {
            topView.visibility = View.VISIBLE
            deleteButton.visibility = View.VISIBLE
        } else {
            topView.visibility = View.GONE
            deleteButton.visibility = View.GONE
        }

        // Entering manage mode on an empty tab jumps to tab 0; since isEditMode is already true,
        // selectTab also refreshes the pages. If tab 0 is already current, selectTab returns at
        // once.
        if (pagerAdapter.dataModel.countOf(currentTabIndex) == 0 && manageMode) {
            // 当前 Tab 无条目时切换到第一个 Tab
            selectTab(0, false)
        }
        // Swaps the title bar container between the top view and the manage button and refreshes
        // the titles.
        updateTitleBar()

        // 更新 More 按钮更多配置的的状态
        ConfigHolder.getInstance().apply {
            val config = getConfig()
            // The floating, non-special-mode path calls changedMoreConfig and then
            // refreshData(manageMode). Entering manage mode only refreshes the pages; leaving it
            // reloads the data and the title.
            if (config.isFloating && !config.isSpecialMode) {
                changedMoreConfig()
                // 刷新界面
                refreshData(manageMode)
            } else {
                // Other modes toggle the row checkboxes in place, and only for the current page;
                // with no page at that index nothing is changed.
                val page = pagerAdapter.pages.getOrNull(currentTabIndex) ?: return@apply

                // 遍历 RecyclerView 中所有可见条目并设置 CheckBox 的显示/隐藏
                val firstVisibleItemPosition = page.linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = page.linearLayoutManager.findLastVisibleItemPosition()

                // Only rows the layout manager reports as visible are touched.
                for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val viewHolder = page.linearLayoutManager.findViewByPosition(position)
                    val checkBox = viewHolder?.findViewById<CheckBox>(R.id.check_box)
                    checkBox?.visibility = if (ClipboardState.isEditMode) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * 更新管理模式的全选按钮、标题和删除按钮
     */
    fun updateManageTitle() {
        // When all items are selected, the choice text is shown pressed with the not-choice-all
        // label; otherwise it shows the choice-all label.
        if (pagerAdapter.dataModel.isAllSelected) {
            // 全选
            choiceText.isPressed = true
            choiceText.text = context.resources.getString(R.string.clipboard_not_choice_all)
        } else {
            choiceText.isPressed = false
            choiceText.text = context.resources.getString(R.string.clipboard_choice_all)
        }
        val total: Int = pagerAdapter.dataModel.selectedItems.size
        // With 3 items selected, the title is clipboard_manage_title_choice with "3"; with none,
        // it is the plain manage title.
        val title = if ((total > 0)) context.resources.getString(
            R.string.clipboard_manage_title_choice,
            total.toString()
        ) else context.resources.getString(R.string.clipboard_manage_title)
        // 更新标题文本
        titleText.text = title

        val hasSelected: Boolean = pagerAdapter.dataModel.selectedItems.isNotEmpty()
        // Returns when the enabled state already matches, so the icon, style and delegate are
        // rebound only when the state flips.
        if (hasSelected == deleteButton.isEnabled) {
            return
        }
        deleteButton.isEnabled = hasSelected

        val deleteButtonIcon = IconStyle()
        deleteButtonIcon.normalIcon = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_titlebar_delete_normal)
        deleteButtonIcon.pressIcon = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_titlebar_delete_press)

        // Enabled gives the style id "Clipboard_ManageDeleteIconViewHighLight" and alpha 1;
        // disabled keeps the base id and alpha 0.3.
        var styleId = "Clipboard_ManageDeleteIconView"
        if (deleteButton.isEnabled) {
            styleId += "HighLight"
            ViewCompat.setAccessibilityDelegate(
                deleteButton,
                DeleteAccessibilityDelegate(hasSelected, this)
            )

            deleteButton.setAlpha(1.0f)
        } else {
            ViewCompat.setAccessibilityDelegate(
                deleteButton,
                DeleteAccessibilityDelegate(hasSelected, this)
            )

            deleteButton.setAlpha(0.3f)
        }

        deleteButtonIcon.setStyleName(styleId)
        FeatureFlags.bind(deleteButton.iconView, null, deleteButtonIcon)

        // The icon's background is cleared before the style binding is applied to the button.
        deleteButton.iconView.setBackground(null)
        ExposureTracker.instance.obtain(context)
            .getBinding(styleId)
            .into(deleteButton)
    }

    /**
     * 根据是否处于管理模式更新标题栏
     */
    fun updateTitleBar() {
        // Configures the shared PanelTitlebar singleton, so every call overwrites the visibility,
        // container view and listeners any other panel set there.
        val isManage: Boolean = ClipboardState.isEditMode

        PanelTitlebar.getInstance().apply {
            setSplitVisible(!isManage)
            setSearchVisible(false)
            setBackVisible(true)
            setSettingVisible(false)
            // This title bar has no close, feedback or select buttons.
            setMoreVisible(false)
            setEditVisible(!isManage)
            // In manage mode the top view with choice, title and cancel replaces the manage button
            // in the title bar.
            setContainerView(if (isManage) topView else manageButton)
            setSplitAndChoiceListener(ClipboardClickListener(1))
            setDeleteClickListener(DeleteButtonClickListener(this@ClipboardView))
            setBackClickListener(ClipboardClickListener(0))
        }

        // Manage mode shows the selection title; otherwise the count title is rewritten from the
        // data model.
        if (isManage) {
            updateManageTitle()
        } else {
            updateTitleBarState(true)
        }

        val title = context.getString(com.vivo.ai.ime.ui.R.string.desc_list_edit)

        // The manage button is reported as a Button; while its icon alpha is not 1
        // (updateTitleBarState sets 0.3 when hasSelection is false), it is reported disabled and
        // its click action is removed.
        ViewCompat.setAccessibilityDelegate(manageButton!!, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
                if (manageButton?.iconView?.alpha != 1.0f) {
                    info.setEnabled(false)
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            }
        })
        // Attaches a hover tip to the manage button, titled with the list-edit description and an
        // empty second text.
        HoverConfigHolder.instance!!.getTipFactory().createTip(
            title,
            ""
        ).let {
            it.attachTo(manageButton!!, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val listeners = ClipboardDataManager.getInstance().listeners
        // The contains check keeps repeated attaches from registering the listener twice.
        if (!listeners.contains(clipboardListener)) {
            listeners.add(clipboardListener)
        }
    }

    /**
     * Leaves manage mode in the shared flag and clears this view's button or top bar from the
     * shared title bar, then unregisters the listener and dismisses any open delete dialog.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ClipboardState.isEditMode = false
        PanelTitlebar.getInstance().setContainerView(null)
        val listeners = ClipboardDataManager.getInstance().listeners
        if (listeners.contains(clipboardListener)) {
            listeners.remove(clipboardListener)
        }
        // 清理对话框
        ClipboardDeleteDialog.helper.dismissDialog()
    }

    /**
     * 更新标题栏标题
     */
    fun updateTitleBarState(needRefreshTitle: Boolean) {
        // Category -1 gives the total count, shown against 200; with 12 items the title reads the
        // clipboard string followed by " (12/200)".
        if (needRefreshTitle) {
            // 更新剪贴板条数
            val count = pagerAdapter.dataModel.countOf(-1)
            val title = "${context.getString(R.string.clipboard)} ($count/200)"
            val content = context.getString(com.vivo.ai.ime.ui.R.string.desc_clipboard_title, count, 200)
            PanelTitlebar.getInstance().setTitleText(title)
            PanelTitlebar.getInstance().setTitleDescription(content)
        }
        val hasSelected: Boolean = pagerAdapter.dataModel.hasSelection()
        // The manage icon is dimmed to 0.3 when hasSelection is false; the manage button's
        // accessibility delegate reads this alpha.
        manageButton?.iconView?.setAlpha(if (hasSelected) 1.0f else 0.3f)

        val isGamePresent = WindowHolder.getWindow().getCurrentPresentType() == 38
        // For present type 38 the title bar's delete layout is always enabled; otherwise it
        // follows hasSelection. A null deleteLayout is skipped.
        PanelTitlebar.getInstance().deleteLayout?.isEnabled = if (isGamePresent) true else hasSelected
    }

    companion object {
        const val INITIAL_TAB_INDEX = 0 // 默认选中的 Tab 索引
    }
}
