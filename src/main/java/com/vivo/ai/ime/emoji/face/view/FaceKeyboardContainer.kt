/*
 * Builds the face keyboard panel: a top strip of keyboard types, a ViewPager2 of face groups with
 * a matching bottom tab strip, and a side area that holds the delete or AI-create button. The
 * constructor inflates the layout, styles both strips from skin bindings and wires the pager,
 * delete and search listeners. It then calls refreshContent, which resolves the type, reloads that
 * type's provider data and hands off to a posted runnable or a load callback. refreshBottomTab
 * reads the stored group for the type, clamps it, rebuilds the bottom tabs through a
 * CustomTabLayoutMediator and syncs the pager adapter, while saveSelectedTab persists type and
 * group changes. The mutable type, tabPosition and pageViews fields are shared with the external
 * listener and runnable classes that receive this container.
 */
package com.vivo.ai.ime.emoji.face.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.VTabLayout
import com.vivo.ai.ime.emoji.face.adapter.FaceGroupTabAdapter
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.ui.panel.common.SimpleVTabView
import com.vivo.ai.ime.ui.panel.view.CommonBtnView
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.ui.skin.view.SkinView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import input.core.app.module.api.service.assistant.AiClient
import ime.core.app.base.module.api.window.ImeViewHolder
import ime.present.PresentManager
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import app.service.MemeServiceHolder
import permission.PermissionManagerHolder
import search.SearchBar
import com.vivo.ai.ime.module.api.skin.ComponentManager
import setting.EmojiKeyboardHelper
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import animation.AnimationAttributeBuilder
import keyboard.SoftKey
import com.vivo.ai.ime.module.api.skin.model.SymbolItemModel
import input.core.app.module.check.FaceResourceChecker
import input.core.app.module.common.GestureHelper
import input.core.app.module.common.task.TaskExecutors
import input.core.app.module.emoji.face.FaceTouchHelper
import input.core.app.module.emoji.face.adapter.AdapterRefreshRunnable
import input.core.app.module.emoji.face.bean.FaceGroup
import app.input.core.shared.emoji.face.model.FaceItem
import input.core.app.module.emoji.face.data.BasicFaceProvider
import input.core.app.module.emoji.face.data.EmojiFaceProvider
import input.core.app.module.emoji.face.data.FaceDataManager
import input.core.app.module.emoji.face.data.MemeFaceProvider
import input.core.app.module.emoji.face.data.MemeTagCallback
import input.core.app.module.emoji.face.listener.AiCreateClickListener
import input.core.app.module.emoji.face.listener.BackClickListener
import input.core.app.module.emoji.face.listener.DeleteAccessibilityAction
import com.vivo.ai.ime.emoji.face.keyboard.FaceTouchListener
import input.core.app.module.emoji.face.listener.FaceLoadCallback
import input.core.app.module.emoji.face.listener.GestureCallback
import input.core.app.module.emoji.face.listener.NoopClickListener
import input.core.app.module.emoji.face.listener.PreloadTask
import input.core.app.module.emoji.face.listener.RefreshFaceRunnable
import input.core.app.module.emoji.face.listener.RefreshTabRunnable
import input.core.app.module.emoji.face.listener.ScrollToPageRunnable
import input.core.app.module.emoji.face.listener.SearchClickListener
import input.core.app.module.emoji.face.listener.SearchTouchListener
import com.vivo.ai.ime.emoji.face.keyboard.FaceTabClearCallback
import input.core.app.module.emoji.face.listener.TabGestureListener
import com.vivo.ai.ime.emoji.face.keyboard.FaceTabSelectedListener
import input.core.app.module.emoji.face.listener.TabStyleCallback
import input.core.app.module.emoji.face.meme.MemeRepository
import input.core.app.module.session.input.manager.CurrentInputInfo
import input.core.app.module.session.input.manager.InputSessionRegistry
import com.vivo.ai.ime.common.util.AppEnv
import input.core.app.module.ui.style.tab.TabStyler
import app.handwrite2.SoftKeyboardListener
import input.core.app.module.ui.widget.keyboard.editor.info.PlatformInfo
import input.core.app.module.ui.widget.tabs.CustomTabLayoutMediator
import app.util2.DensityUtils
import app.util2.DeviceUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.util.TalkbackUtils
import app.util2.ViewLayoutUtils
import input.layout.kit.ext.LayoutConfigExt
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A skinned frame layout that owns both tab strips, the face pager and the side buttons; margins
 * is the horizontal inset that updateLayoutSizes subtracts from the content width, and most of its
 * state is read and driven by helper listeners and runnables that are handed this instance.
 */
class FaceKeyboardContainer(context: Context, margins: RectF) : SkinFrameLayout(context) {

    /**
     * Singleton data source; getGroups(type) gives the group list whose size bounds the bottom
     * tabs, the color loop in updateTabColors and the clamp in refreshBottomTab.
     */
    private val faceDataManager: FaceDataManager = FaceDataManager.getInstance()

    /**
     * Left and right are subtracted from the content width in updateLayoutSizes, and a null value
     * counts as 0 on both sides.
     */
    private var margins: RectF? = margins
    private var itemNameView: SkinTextView? = null
    private var tabView: SimpleVTabView? = null
    private var iconImageView: SkinImageView? = null
    private val bottomLayout: SkinLinearLayout
    private var redDotView: ImageView? = null
    /**
     * Index of the selected bottom tab (face group) within the current type, held in an
     * AtomicInteger; onPageSelected and refreshBottomTab write it, and loadRecentFaces and the
     * pager callback read it.
     */
    private val tabPosition = AtomicInteger(0)

    /** The selected bottom tab (group) of the shown keyboard type. */
    val selectedBottomTab: Int
        get() = tabPosition.get()
    private val nestedScrollLayout: NestedScrollLayout
    private val deleteButton: CommonDeleteBtnView
    private val aiCreateButton: CommonBtnView
    private val faceViewPager: ViewPager2
    private val pagerAdapter: FaceViewPager2Adapter
    /**
     * Upper bound on recentFaces, checked both before and inside the loop of loadRecentFaces.
     */
    private val maxFaceCount = 24
    var mCustomTabLayoutMediator: CustomTabLayoutMediator? = null
    /**
     * Distinct face contents gathered by loadRecentFaces; the checks there keep it at no more than
     * maxFaceCount entries.
     */
    private val recentFaces = ArrayList<String>()
    /**
     * Header holding the top tab strip, the search button and the title; it is inflated without a
     * parent, and setupPanelTitlebar is where it is handed to the panel title bar.
     */
    private val topView: View
    private val searchButton: CommonBtnView
    private var faceTitleView: TextView? = null

    /**
     * Main-looper handler that refreshContent uses to post RefreshFaceRunnable for types other
     * than 2.
     */
    private val handler = Handler(Looper.getMainLooper())
    // 底部tab
    val bottomTabLayout: VTabLayout
    /**
     * Keyboard type, used as an index into tabs; refreshContent has data branches for 0, 1 and 2
     * and falls back to DEFAULT_TYPE when the type is out of range, when type 2 lacks network
     * permission or when isTalkbackEnable() is true.
     */
    internal var type = DEFAULT_TYPE

    /** The top tab shown: its index is the keyboard type. */
    val currentTabPosition: Int
        get() = type
    private val tag = "FaceKeyboardContainer"
    /**
     * Titles from R.array.face_keyboard_tab, with the last one dropped when memes are shielded; a
     * title's index equals its keyboard type.
     */
    val tabs: ArrayList<String> = ArrayList()
    /**
     * Bottom-tab views keyed as "type#group", for example "2#3" for group 3 of type 2;
     * updateTabColors looks them up, and prepareTabSwitch and onDetachedFromWindow clear the map.
     */
    internal val pageViews:LinkedHashMap<String?, View?> = LinkedHashMap()
    val topTabLayout: VTabLayout
    private val deleteListener = DeleteKeyListener()
    private var gestureHelper: GestureHelper? = null
    private var keyboardStyle: StyleAttribute? = null

    /**
     * Supplies the pressed background drawable and the tint color for the bottom strip's selected
     * indicator.
     */
    val skinModel: FaceGroupTabAdapter.TabStyle = FaceGroupTabAdapter.TabStyle()

    /**
     * Both counters are set to 1 when the page selected equals the current tab during a scroll and
     * to 0 otherwise; on idle at the first or last page the matching counter is incremented and
     * reset to 0 once it passes 1, so it alternates between 0 and 1.
     */
    var lastPageSelectCount = 1
    var firstPageSelectCount = 1
    private var pendingType = 0

    /**
     * Set by any onPageScrolled call and cleared on idle or in refreshBottomTab; onPageSelected
     * uses it to tell a settle-back from a real page change.
     */
    private var pagerScrolling = false
    /**
     * Bottom bar height stored by updateLayoutSizes; refreshBottomTab sizes and offsets the bottom
     * indicator from it, so updateLayoutSizes has to run first.
     */
    private var tabHeight = 0
    /**
     * Maximum number of faces one loadRecentFaces call copies; the call resets it to 0, and a
     * value of 0 makes the call return at once.
     */
    private var pendingFaceCount = 0

    init {

        // Inflates into this container; every findViewById below depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.face_keyboard_container, this)
        bottomLayout = findViewById(R.id.face_keyboard_bottom_layout)
        nestedScrollLayout = findViewById(R.id.nestedScrollLayout)
        deleteButton = findViewById(R.id.btn_delete)
        aiCreateButton = findViewById(R.id.btn_ai_create)
        val viewNoContent = findViewById<SkinRelativeLayout>(R.id.have_no_content)
        val animationView = findViewById<SkinView>(R.id.have_no_content_animation)
        faceViewPager = findViewById(R.id.face_view_pager)

        // tabs is filled before the adapter is created, and its size later bounds the valid types
        // in refreshContent.
        val stringArray = context.resources.getStringArray(R.array.face_keyboard_tab)
        tabs.addAll(stringArray)
        pagerAdapter = FaceViewPager2Adapter(context)
        faceViewPager.adapter = pagerAdapter

        topView = LayoutInflater.from(context).inflate(R.layout.face_keyboard_top_view, null)
        searchButton = topView.findViewById(R.id.btn_search)
        faceTitleView = topView.findViewById(R.id.face_title)
        topView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The search button is hidden when isTalkbackEnable() is true or in half-screen portrait;
        // in all other cases it keeps the visibility from its layout.
        if (isTalkbackEnable()){
            searchButton.visibility = View.GONE
        }else{
            if(FaceLayoutConfig.instance.getConfig().isHalfScreenPort()){
                searchButton.visibility = View.GONE

            }
        }

        topTabLayout = topView.findViewById(R.id.tab_face)
        bottomTabLayout = findViewById(R.id.face_bottom_tab)

        var binding: AnimationAttributeBuilder
        // The default theme borrows the symbol keyboard's bottom item binding, and other themes
        // use the face keyboard's own; the resulting style attribute becomes keyboardStyle,
        // without which refreshBottomTab and updateTabColors skip their coloring.
        binding = if (FaceSkinConfig.Provider.Holder.instance.isDefaultTheme()) {
            ComponentManager.instance!!.obtain(context).getBinding("Symbol_Keyboard_ButtomItemLayout")
        } else {
            ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_BottomItem")
        }
        val bottomStyle = binding.getStyleAttribute()
        if (bottomStyle != null) {
            keyboardStyle = bottomStyle

            // Everything in this block, including tab creation, removal of the meme tab and sizing
            // of FaceItem.flashs, runs only when both the bottom and the top style attributes
            // resolve; otherwise topTabLayout gets no tabs here.
            val style = ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_TopItemLayout").getStyleAttribute()
            if (style != null) {
                val textColor: Int = style.getmTextColor()
                val colorPress: Int = style.getmTextColorPress()
                val indicatorColor: Int = style.getIndicatorColor()
                // The first matching state wins: a selected tab takes the pressed color and any
                // other tab takes the normal color.
                val topStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(colorPress, textColor))
                faceTitleView!!.setTextColor(colorPress)
                topTabLayout.setTabItemColors(topStateList)
                topTabLayout.setIndicatorColor(indicatorColor)
                bottomTabLayout.setIndicatorColor(indicatorColor)
                TabStyler.applyStyle(topTabLayout, true)
                TabStyler.applyStyle(bottomTabLayout, true)
                // 知音图被屏蔽，将知音图从表情键盘底部Tab短去除
                if (FuncConfigInfo.getInfo().isShieldMeme()) {
                    // Drops the last title, so tabs.size and the type range checked in
                    // refreshContent shrink by one; with three titles, a stored type 2 then falls
                    // back to DEFAULT_TYPE.
                    tabs.removeAt(tabs.size - 1)
                }

                // One false flag per remaining tab, sized after the optional removal so it matches
                // tabs.
                FaceItem.flashs = Array(tabs.size) { false }

                for ((index, item) in tabs.withIndex()) {
                    val tab: VTabLayoutInternal.Tab = topTabLayout.newTab()
                    val textView = TextView(context)
                    // The tab text size comes from DimensionCalculator and is applied in pixels to
                    // the SimpleVTabView title.
                    val textSize = DimensionCalculator.adaptSize(14, 12)
                    val tabView = SimpleVTabView(context)
                    tabView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    tabView.setText(item)
                    tab.customView = tabView
                    tab.contentDescription = item
                    // Each tab's view gets a TabGestureListener and a FaceTabClearCallback bound
                    // to that specific tab.
                    ViewLayoutUtils.bindClickListeners(tab.view, TabGestureListener(this@FaceKeyboardContainer), FaceTabClearCallback(this@FaceKeyboardContainer, tab), null)
                    // When isTalkbackEnable() is true, the title text is shown, the strip is
                    // hidden and only tab 0 is added, with a zero indicator height; this matches
                    // refreshContent forcing DEFAULT_TYPE in that mode.
                    if (isTalkbackEnable()) {
                        faceTitleView!!.visibility = View.VISIBLE
                        topTabLayout.visibility = View.GONE
                        if (index == 0) {
                            textView.contentDescription = context.resources.getString(com.vivo.ai.ime.ui.R.string.desc_emoji_tab)
                            topTabLayout.addTab(tab)
                            topTabLayout.setIndicatorHeight(0)
                        }

                    } else {
                        topTabLayout.addTab(tab)
                    }
                }

                // The bottom indicator is the skin's pressed background tinted with SRC_IN to the
                // pressed color and spans the full tab width; the top indicator is not full width.
                bottomTabLayout.setSelectedTabIndicator(skinModel.pressedBackground)
                bottomTabLayout.setTabIndicatorFullWidth(true)
                bottomTabLayout.tabSelectedIndicator.setColorFilter(skinModel.pressedBackgroundColor, PorterDuff.Mode.SRC_IN)

                topTabLayout.setTabIndicatorFullWidth(false)

                // Padding candidates are picked per mode by DimensionCalculator: move mode,
                // half-screen landscape, or any other layout.
                var tabPaddingStart = 0
                var tabPaddingEnd = 0
                val config = FaceLayoutConfig.instance.getConfig()
                if (config.isMoveMode) {
                    tabPaddingStart = DimensionCalculator.adaptPadding(12, 10, 12)
                    tabPaddingEnd = DimensionCalculator.adaptSize(12, 8, 12)
                } else if (config.isHalfScreenLand()) {
                    tabPaddingStart = DimensionCalculator.adaptSize(60, 10, 60)
                    tabPaddingEnd = DimensionCalculator.adaptSize(17, 8, 18)
                } else {
                    tabPaddingStart = DimensionCalculator.adaptSize(12, 10, 60)
                    tabPaddingEnd = DimensionCalculator.adaptSize(12, 8, 18)
                }
                // The bottom strip takes tabPaddingEnd on both sides, and the top strip takes
                // tabPaddingStart on both sides.
                bottomTabLayout.setTabPaddingStart(tabPaddingEnd)
                bottomTabLayout.setTabPaddingEnd(tabPaddingEnd)
                topTabLayout.setTabPaddingStart(tabPaddingStart)
                topTabLayout.setTabPaddingEnd(tabPaddingStart)
            }
        }

        // Sizes are computed before the skin is attached and before refreshContent, which also
        // stores tabHeight for the bottom indicator.
        updateLayoutSizes()
        initSkin()

        // Key popup, delete and drag events from the delete button go to DeleteKeyListener, raw
        // touches go to a FaceTouchListener, and GestureHelper reports to a GestureCallback on
        // this container.
        deleteButton.setSoftKeyboardDeleteListener(deleteListener)
        deleteButton.setOnTouchListener(FaceTouchListener(0, this@FaceKeyboardContainer))
        gestureHelper = GestureHelper(GestureHelper.DEFAULT, GestureCallback(this@FaceKeyboardContainer))
        // When isTalkbackEnable() is true, the delete button gets a no-op click listener.
        if (isTalkbackEnable()) {
            deleteButton.setOnClickListener(NoopClickListener)
        }

        // This callback keeps tabPosition, the stored group and the bottom strip in step with
        // pager swipes.
        faceViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Logger.d(tag, "mFaceViewPager onPageSelected mTabPosition=" + tabPosition
                        + " position=" + position + "" + ",isPagerScrolling=" + pagerScrolling + ",mType=" + type)
                // Example: on tab 3, a swipe that settles back on page 3 while scrolling sets both
                // counters to 1, while a move to page 4 sets them to 0.
                if (tabPosition.get() == position && pagerScrolling) {
                    lastPageSelectCount = 1
                    firstPageSelectCount = 1
                } else {
                    lastPageSelectCount = 0
                    firstPageSelectCount = 0
                }
                // The new position is passed in directly because tabPosition is updated only on
                // the next line.
                saveSelectedTab(type, position)
                tabPosition.set(position)
                // The bottom strip is scrolled to the page 50 ms later by a ScrollToPageRunnable
                // posted on bottomTabLayout.
                bottomTabLayout.postDelayed(ScrollToPageRunnable(this@FaceKeyboardContainer, position), 50)
            }

            override fun onPageScrollStateChanged(state: Int) {
                Logger.d(tag, "mFaceViewPager onPageScrollStateChanged mTabPosition=" + tabPosition
                        + " state=" + state + ",isPagerScrolling=" + pagerScrolling + ",mType=" + type)
                // When isTalkbackEnable() is true, the callback returns here, so the counters and
                // pagerScrolling are left unchanged.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (isTalkbackEnable()) {
                        return
                    }
                    // Example: firstPageSelectCount goes from 0 to 1, or from 1 to 2 and is then
                    // reset to 0. A single-page pager matches this first-page branch before the
                    // last-page check.
                    if (faceViewPager.currentItem == 0) {
                        firstPageSelectCount += 1
                        Logger.d(tag, "firstPage mTabPosition=" + tabPosition + " firstPageSelectCount=" + firstPageSelectCount)
                        if (firstPageSelectCount > 1) {
                            firstPageSelectCount = 0
                        }
                    } else if (faceViewPager.currentItem == faceViewPager.adapter!!.itemCount - 1) {
                        lastPageSelectCount += 1
                        Logger.d(tag, "lastPage mTabPosition=" + tabPosition + " lastPageSelectCount=" + lastPageSelectCount)
                        if (lastPageSelectCount > 1) {
                            lastPageSelectCount = 0
                        }
                    }
                    pagerScrolling = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any scroll offset counts, including one caused by setCurrentItem.
                pagerScrolling = true
            }
        })

        // Top tab selection is handled by FaceTabSelectedListener, and search touches, search
        // clicks and AI-create clicks by their own listener classes.
        topTabLayout.setOnTabSelectedListener(FaceTabSelectedListener(this@FaceKeyboardContainer))
        ViewLayoutUtils.bindClickListeners(searchButton, SearchTouchListener(this@FaceKeyboardContainer), null, null)
        searchButton.setOnClickListener(SearchClickListener(this@FaceKeyboardContainer))
        aiCreateButton.setOnClickListener(AiCreateClickListener(this@FaceKeyboardContainer))
        // refreshContent resolves type here, which the check at the end of init relies on.
        refreshContent()
        searchButton.contentDescription = resources.getString(R.string.face_search)

        // The delete button reports a custom description and a button role, labels its click as
        // deleting the previous item and its long click as deleting more, and drops
        // press-and-hold.
        ViewCompat.setAccessibilityDelegate(deleteButton, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                //删除
                info.contentDescription = resources.getString(com.vivo.ai.ime.ui.R.string.desc_panel_delete)
                //按钮
                info.roleDescription = resources.getString(com.vivo.ai.ime.ui.R.string.desc_button)
                info.isCheckable = false
                val deleteLabel = context.getString(com.vivo.ai.ime.ui.R.string.desc_delete_previous)
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, deleteLabel))
                val longPress = context.getString(com.vivo.ai.ime.ui.R.string.desc_delete_more)
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK, longPress))
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_PRESS_AND_HOLD)
            }
        })

        // Registers DeleteAccessibilityAction for the delete button with the client obtained from
        // AiClient.
        AiClient.instance!!.getClient().init("", "").register(deleteButton, DeleteAccessibilityAction(this@FaceKeyboardContainer))

        // The search button reports itself as disabled and not clickable, and its click action is
        // removed, so accessibility services do not offer it.
        ViewCompat.setAccessibilityDelegate(searchButton, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isEnabled = false
                info.isClickable = false
                info.isCheckable = false
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
        // 默认从表情开始，有记忆就展示记忆中的键盘类型
        if (type != 0) {
            // type was resolved by refreshContent above, so the top strip is moved to the stored
            // type here.
            topTabLayout.setSelectTab(type)
        }
    }

    // Refreshes the cached accessibility state when allowed and reports whether talkback is on
    private fun isTalkbackEnable(): Boolean {
        val manager = JoviDeviceStateManager.Holder.instance
        // The cache is refreshed only when stale and when a context is still reachable; index 0 of
        // the returned states updates the talkback setting and index 1 the accessibility setting,
        // and a result with fewer than two entries keeps the cached value.
        if (manager.talkbackCache.isStale()) {
            val contextRef = manager.contextRef
            if (contextRef != null) {
                val stateContext = contextRef.get()
                if (stateContext != null) {
                    val states = TalkbackUtils.getAccessibilityStates(stateContext)
                    if (states.size > 1) {
                        manager.updateTalkbackSettings(states[0])
                        manager.updateAccessibilitySettings(states[1])
                    }
                }
            }
        }
        Logger.d("JoviDeviceStateManager", "isTalkbackEnable =" + manager.talkbackValue)
        return manager.talkbackValue.get()
    }

    /**
     * Receives the delete button's key events: a popup may open the delete slide, a delete
     * releases it, and drags are forwarded to the slide helper while it is showing.
     */
    private inner class DeleteKeyListener : SoftKeyboardListener {
        override fun onKeyPopup(keyCode: Int, info: SoftKey?) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Builds the button's rectangle in window coordinates; example: a 120x88 button at
                // (900, 1500) gives left 900, top 1500, right 1020, bottom 1588.
                val deleteLocation = IntArray(2)
                deleteButton.getLocationInWindow(deleteLocation)
                val deleteRect = Rect()
                deleteRect.right = deleteLocation[0] + deleteButton.measuredWidth
                deleteRect.bottom = deleteLocation[1] + deleteButton.measuredHeight
                deleteRect.left = deleteLocation[0]
                deleteRect.top = deleteLocation[1]
                // When showAndFocus returns true, the popup ends here and no slide is shown.
                if (SearchBar.instance.showAndFocus()) {
                    return
                }
                // Only start the delete slide when more than 12 characters precede the cursor
                if (DeviceUtils.useSystemEditor()) {
                    if (PlatformInfo.instance.textLengthBeforeCursor() > 12) {
                        FaceTouchHelper.getInstance().show(deleteRect)
                    }
                } else {
                    val session = InputSessionRegistry.Holder.getInstance().session
                    val isInputSessionReadyAndStart = session?.isReadyAndStarted() ?: false
                    val curInput = CurrentInputInfo.getInstance()
                    val locationLength = curInput?.beforeText?.length
                    if (isInputSessionReadyAndStart && (locationLength != null) && locationLength > 12) {
                        FaceTouchHelper.getInstance().show(deleteRect)
                    }
                }
            }
        }

        override fun onKeyDelete(keyCode: Int) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Ends the slide when the delete key is released; a null helper is skipped.
                FaceTouchHelper.getInstance().deleteSlideHelper?.release()
            }
        }

        override fun onDeleteDrag(x: Float, y: Float) = onDeleteKeyScroll(KeyEvent.KEYCODE_DEL, x, y)

        override fun onDeleteDragEnd(x: Float, y: Float) = onDeleteKeyMove(KeyEvent.KEYCODE_DEL, x, y)

        /**
         * Acts only while the slide helper exists and is showing, so drags that follow a popup
         * which did not open the slide are ignored.
         */
        fun onDeleteKeyScroll(keyCode: Int, x: Float, y: Float) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val touchHelper = FaceTouchHelper.getInstance()
                val slideHelper = touchHelper.deleteSlideHelper
                if (slideHelper != null && slideHelper.isShowing()) {
                    touchHelper.deleteSlideHelper?.scroll(x, y, false)
                }
            }
        }

        fun onDeleteKeyMove(keyCode: Int, x: Float, y: Float) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val touchHelper = FaceTouchHelper.getInstance()
                val slideHelper = touchHelper.deleteSlideHelper
                if (slideHelper != null && slideHelper.isShowing()) {
                    touchHelper.deleteSlideHelper?.move(x, y, false)
                }
            }
        }

    }

    /**
     * Configures the shared panel title bar: back, title bar, background and divider are shown,
     * while settings, search, more, add, save and manage are hidden. Back goes to
     * BackClickListener, and topView becomes the bar's content.
     */
    fun setupPanelTitlebar() {
        val titlebar = PanelTitlebar.instance
        titlebar.setSettingVisible(false)
        titlebar.setBackVisible(true)
        titlebar.setTitleBarVisible(true)
        titlebar.setSearchVisible(false)
        titlebar.setMoreVisible(false)
        titlebar.setAddVisible(false)
        titlebar.setSaveVisible(false)
        titlebar.setManageVisible(false)
        titlebar.setBackgroundVisible(true)
        titlebar.setDividerVisible(true)
        titlebar.setBackClickListener(BackClickListener)
        titlebar.setContainerView(topView)
    }

    /**
     * Colors each bottom tab found in pageViews under "type#index", walking indexes 0 through the
     * group count and skipping missing keys. The selected tab gets the pressed color at alpha 1
     * and the others the normal color at alpha 0.5; nothing happens without keyboardStyle.
     */
    fun updateTabColors() {
        val count = faceDataManager.getGroups(type).size
        val style = keyboardStyle ?: return
        val textColor: Int = style.getmTextColor()
        val textColorPress: Int = style.getmTextColorPress()
        for (i in 0..count) {
            val key = "$type#$i"
            val pageView = pageViews[key]
            if (pageView == null) {
                continue
            }
            when (type) {
                // Types 1 and 2 use text tabs: either the view itself or the text view inside a
                // SimpleVTabView.
                1, 2 -> {
                    if (pageView is SkinTextView) {
                        itemNameView = pageView
                    } else if (pageView is SimpleVTabView) {
                        tabView = pageView
                        itemNameView = tabView!!.textView as SkinTextView?
                    }
                    if (i == bottomTabLayout.getSelectedTabPosition()) {
                        itemNameView?.setTextColor(textColorPress)
                        itemNameView?.alpha = 1f
                    } else {
                        itemNameView?.setTextColor(textColor)
                        itemNameView?.alpha = 0.5f
                    }
                }
                // Type 0 tabs are icons: the view is cast to SkinImageView and tinted with
                // setColorFilter.
                0 -> {
                    iconImageView = pageView as SkinImageView
                    if (i == bottomTabLayout.getSelectedTabPosition()) {
                        iconImageView?.setColorFilter(textColorPress)
                        iconImageView?.alpha = 1f
                    } else {
                        iconImageView?.setColorFilter(textColor)
                        iconImageView?.alpha = 0.5f
                    }
                }
                else -> {
                    // Other types look up item_name and view_red_dot inside the tab view, and if
                    // no item_name is found the view is used directly when it is a SkinTextView.
                    itemNameView = pageView.findViewById(R.id.item_name)
                    redDotView = pageView.findViewById(R.id.view_red_dot)
                    if (itemNameView == null && pageView is SkinTextView) {
                        itemNameView = pageView
                    }
                    if (i == bottomTabLayout.getSelectedTabPosition()) {
                        itemNameView?.setTextColor(textColorPress)
                        itemNameView?.alpha = 1f
                    } else {
                        itemNameView?.setTextColor(textColor)
                        itemNameView?.alpha = 0.5f
                    }
                }
            }
        }
    }


    /**
     * Sizes the bottom bar, the face area and the side button from the current layout config and
     * type; the bar height depends on float mode, split screen or neither, and is kept in
     * tabHeight.
     */
    fun updateLayoutSizes() {

        val config = FaceLayoutConfig.instance.getConfig()
        //bottom height
        val bottomHeight: Int = if (config.isFloatMode()) {
            DimensionCalculator.adaptSize(44, 34, 38)
        } else if (LayoutConfigExt.isSplitScreen(config)) {
            DimensionCalculator.adaptSize(37, 34, 37)
        } else {
            DimensionCalculator.adaptSize(44, 34)
        }
        tabHeight = bottomHeight
        val paddingLR = DimensionCalculator.adaptSize(8, 4)
        val paddingTB = DimensionCalculator.adaptSize(5, 2)
        // Example: a content width of 1080 with zero margins and paddingLR of 16 gives 1080 - 0 -
        // 0 - 32 = 1048.
        val containerWidth =
            (config.getContentWidth() - (margins?.left ?: 0f) - (margins?.right ?: 0f) - 2 * paddingLR
                    ).toInt()
        ViewLayoutUtils.setMargins(bottomLayout, paddingLR, paddingTB, paddingLR, paddingTB)
        ViewLayoutUtils.setHeight(bottomLayout, bottomHeight)
        ViewLayoutUtils.setWidth(bottomLayout, containerWidth)
        // The face area takes five sixths of the width, so 1048 gives 873; type 1 takes the full
        // width because refreshContent hides both side buttons for that type.
        val faceContainerWidth = if (type != 1) {
            (containerWidth * 5.0f / 6).toInt()
        } else {
            containerWidth
        }
        val gap = DensityUtils.dp2px(context, 4f)
        // The side button gets what is left after the face area and the gap; example: 1048 - 873 -
        // 12 = 163 px.
        val deleteAreaWidth = containerWidth - faceContainerWidth - gap
        ViewLayoutUtils.setMarginStart(deleteButton, gap)
        ViewLayoutUtils.setMarginStart(aiCreateButton, gap)
        ViewLayoutUtils.setWidth(nestedScrollLayout, faceContainerWidth)
        ViewLayoutUtils.setWidth(bottomTabLayout, faceContainerWidth)
        val padding = DimensionCalculator.adaptSize(6, 2)
        ViewLayoutUtils.setPaddingStart(faceViewPager, padding)
        ViewLayoutUtils.setPaddingEnd(faceViewPager, padding)
        val displaySize = DimensionCalculator.adaptSize(24, 20)
        deleteButton.setIconSize(displaySize)
        deleteButton.setAreaSize(deleteAreaWidth, bottomHeight)
        aiCreateButton.setIconSize(displaySize)
        aiCreateButton.setAreaSize(deleteAreaWidth, bottomHeight)
        searchButton.setIconSize(displaySize)
        ViewLayoutUtils.setPaddingEnd(topView, DimensionCalculator.adaptSize(8, 2))
    }

    /**
     * Copies up to pendingFaceCount face contents of the selected group of type 2 into
     * recentFaces, stopping at maxFaceCount. Example: with a pending count of 5 and 22 faces
     * already stored, at most 2 are added.
     */
    fun loadRecentFaces() {
        if (recentFaces.size >= maxFaceCount || type != 2 || pendingFaceCount == 0) {
            return
        }
        val dataManager = FaceDataManager.getInstance()
        var count = 0
        for (item in dataManager.getFaces(type, tabPosition.get())) {
            if (count >= pendingFaceCount || recentFaces.size >= maxFaceCount) {
                break
            }
            // A duplicate is not added but still counts toward pendingFaceCount.
            if (!recentFaces.contains(item.content)) {
                recentFaces.add(item.content)
            }
            count++
        }
        pendingFaceCount = 0
    }

    /**
     * Attaches the skin bindings for the main layout, the search icon, the bottom layout, and the
     * delete and AI-create buttons, and applies their icons through SymbolItemModel.
     */
    fun initSkin() {
        ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_MainLayout").attach(this)
        var symbolItemModel = SymbolItemModel()
        symbolItemModel.normalDrawable = ContextCompat.getDrawable(context, R.drawable.ic_face_search)
        symbolItemModel.pressedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_face_search)
        symbolItemModel.setStyleName("Face_Keyboard_SearchIconView")
        AppEnv.applyIcon(searchButton.getIconView()!!, symbolItemModel)
        ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_SearchIconView").attach(searchButton.getIconView())

        // On skins below 4.0 the bottom layout binding styles bottomLayout; on newer skins it
        // styles the nested scroll area.
        if (FaceSkinConfig.Provider.Holder.instance.isLowerSkin4_0()) {
            ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_BottomLayout").attach(bottomLayout)
        } else {
            ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_BottomLayout").attach(nestedScrollLayout)
        }
        symbolItemModel = SymbolItemModel()
        symbolItemModel.normalDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_common_delete)
        symbolItemModel.pressedDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_common_delete)
        symbolItemModel.selectedDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_common_delete)
        symbolItemModel.setStyleName("Face_Keyboard_DeleteIconView")
        AppEnv.applyIcon(deleteButton.getIconView(), symbolItemModel)
        val deleteBinding = ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_DeleteIconView")
        deleteBinding.attach(deleteButton)
        deleteBinding.attach(deleteButton.getIconView())
        deleteButton.getIconView().background = null
        // The offsets stay {0, 0} when the delete binding has no style attribute; the same array
        // is reused for the AI-create button.
        val offsets = IntArray(2)
        val config = FaceLayoutConfig.instance.getConfig()
        val attribute = deleteBinding.getStyleAttribute()
        attribute?.getIconOffset(offsets, config)
        deleteButton.setOffsetArray(offsets)
        symbolItemModel = SymbolItemModel()
        symbolItemModel.normalDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_meme_ai_create)
        symbolItemModel.pressedDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_meme_ai_create)
        symbolItemModel.selectedDrawable = ContextCompat.getDrawable(context, com.vivo.ai.ime.ui.R.drawable.ic_meme_ai_create)
        symbolItemModel.setStyleName("Face_Keyboard_AICreateIconView")
        AppEnv.applyIcon(aiCreateButton.getIconView(), symbolItemModel)
        val aiCreateBinding = ComponentManager.instance!!.obtain(context).getBinding("Face_Keyboard_AICreateIconView")
        aiCreateBinding.attach(aiCreateButton)
        aiCreateBinding.attach(aiCreateButton.getIconView())
        aiCreateButton.getIconView().background = null
        aiCreateButton.setOffsetArray(offsets)
    }

    // Resolves the keyboard type to show, reloads its data and refreshes the pages
    fun refreshContent() {
        // When isTalkbackEnable() is true, the stored type is ignored and the default type is
        // shown.
        type = if (isTalkbackEnable()) {
            DEFAULT_TYPE
        } else {
            EmojiKeyboardHelper.instance.getEmojiKeyboardType()
        }
        // Example: with the meme title removed, tabs.size is 2, so a stored type 2 becomes 0 and
        // type 0 is saved with its own stored group.
        if (type >= tabs.size) {
            type = DEFAULT_TYPE
            saveSelectedTab(DEFAULT_TYPE, EmojiKeyboardHelper.instance.getEmojiKeyboardTab(
                            DEFAULT_TYPE))
        }else if (type == 2){
            // Type 2 needs network permission; without it the panel falls back to the default type
            // and saves that choice.
            if (!PermissionManagerHolder.instance.hasNetPermission()) {
                type = DEFAULT_TYPE
                saveSelectedTab(DEFAULT_TYPE, EmojiKeyboardHelper.instance.getEmojiKeyboardTab(
                    DEFAULT_TYPE))
            }
        }

        // Only type 0 shows the delete button and only type 2 the AI-create button; type 1 shows
        // neither.
        if (type == DEFAULT_TYPE) {
            deleteButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.GONE
        }

        if (type == 2){
            aiCreateButton.visibility = View.VISIBLE
        }else{
            aiCreateButton.visibility = View.GONE
        }

        // Runs after type is resolved, because the width split depends on it.
        updateLayoutSizes()

        when (type) {
            0 -> BasicFaceProvider.getInstance().reload()
            1 -> {
                val emojiGoogleDataManager: EmojiFaceProvider =
                    EmojiFaceProvider.getInstance()
                val imeView = ImeViewHolder.instance.getImeView()
                // The emoji provider is reloaded, and each group's face list rebuilt, only while
                // the IME view is shown and its config id differs from the provider's configId;
                // otherwise the existing data is kept.
                if (imeView != null && ImeViewHolder.instance.getImeView()?.isInputViewShown() == true && imeView
                        .getConfigId() != emojiGoogleDataManager.configId
                ) {
                    emojiGoogleDataManager.reload()
                    val size = emojiGoogleDataManager.groups.size
                    for (i in 0 until size) {
                        val faceGroup: FaceGroup =
                            emojiGoogleDataManager.groups[i]
                        faceGroup.setFaceList(emojiGoogleDataManager.loadFaces(i))
                    }
                }
            }
            // Reloads the meme provider and rebuilds one group per tag from MemeRepository after
            // the fixed groups.
            2 -> {
               val memeFaceProvider = MemeFaceProvider.getInstance()
               memeFaceProvider.reload()
                val repository = MemeRepository.getInstance()
                val memes = repository.getTags()
                // Trims the groups back to fixedGroupCount before appending, so repeated refreshes
                // do not stack tag groups; example: 3 fixed groups and 7 groups in total removes
                // 4.
                if (memeFaceProvider.groups.size > memeFaceProvider.fixedGroupCount){
                    memeFaceProvider.groups.removeAll(memeFaceProvider.groups.subList(memeFaceProvider.fixedGroupCount,memeFaceProvider.groups.size))
                }
               for (tag in memes){
                   val group = FaceGroup(tag.name)
                   val list:ArrayList<FaceItem> = ArrayList()
                   list.addAll(memeFaceProvider.loadFaces(tag.id,true))
                   group.setFaceList(list)
                   memeFaceProvider.groups.add(group)
               }
               // aiMemeTabCount equals the number of tag groups just appended.
               memeFaceProvider.aiMemeTabCount = memes.size
               Logger.d("MemeCharacter", "aiMemeTabCount=" + memeFaceProvider.aiMemeTabCount)
               memeFaceProvider.isLoaded = true
            }
        }

        // When isTalkbackEnable() is true, PreloadTask is run on the shared executor.
        if (isTalkbackEnable()) {
            TaskExecutors.executor.execute(PreloadTask)
        }

        // isLoaded was set above, so for type 2 the branch turns on FaceResourceChecker.check of
        // the cached data. On success the callback starts and tags are fetched from the meme
        // service into MemeTagCallback; otherwise the callback updates at once. Other types post
        // RefreshFaceRunnable instead.
        if (type == 2) {
            val callback = FaceLoadCallback(this@FaceKeyboardContainer)
            val provider = MemeFaceProvider.getInstance()
            if (provider.isLoaded && FaceResourceChecker.check(provider.cachedData)) {
                callback.onStart()
                val manager = MemeServiceHolder.memeService
                manager.getAllTag(MemeTagCallback(provider, callback))
            } else {
                callback.update()
            }
        } else {
            handler.post(RefreshFaceRunnable(this@FaceKeyboardContainer))
        }
    }

    /** A top tab was picked (before any permission check): logged with the type shown so far. */
    fun onTabChanged(position: Int) {
        Logger.d(tag, "onTabChanged position=$position,mType=$type")
    }

    /** Before another type's pages come in: the old type's bottom-tab views and listeners go. */
    fun prepareTabSwitch() {
        pageViews.clear()
        bottomTabLayout.clearOnTabSelectedListeners()
        // FaceItem.callback is class-level, so clearing it drops the reference that the previous
        // type's pages held.
        FaceItem.callback = null
    }

    /** The shown type's bottom tabs, built again at the stored tab. */
    fun initTabs() = refreshBottomTab(this)

    /** The shown type's pages, loaded again. */
    fun initPages() {
        // Reloads the adapter for the current type and notifies it; the bottom tabs are not
        // rebuilt here.
        pagerAdapter.loadItems(type)
        pagerAdapter.notifyDataSetChanged()
    }

    /** The top tab of the shown type is selected (the tab strip has no animated form). */
    fun selectCurrentTab(smooth: Boolean) = topTabLayout.setSelectTab(type)

    /**
     * Same work as updateLayoutSizes, exposed under another name.
     */
    fun updateLayout() = updateLayoutSizes()

    /**
     * Unlike prepareTabSwitch, this also removes the top strip's tab listeners, so none of the
     * listeners or the class-level FaceItem callback keep referring to this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageViews.clear()
        topTabLayout.clearOnTabSelectedListeners()
        bottomTabLayout.clearOnTabSelectedListeners()
        FaceItem.callback = null
    }

    companion object {
        /**
         * The type that every fallback in refreshContent returns to, and the only type that shows
         * the delete button.
         */
        const val DEFAULT_TYPE = 0

        /** Stores the keyboard type with its selected group and tells the presents. */
        @JvmStatic
        fun saveSelectedTab(type: Int, item: Int) {
            Logger.d("FaceKeyboardContainer", "setEmojiKeyboardType type=$type,item=$item")
            EmojiKeyboardHelper.instance.setEmojiKeyboardType(type, item)
            // Called after the type is stored, so listeners notified here read the new value.
            PresentManager.instance.notifyPresentDetailChanged()
        }

        /**
         * The search button's click: the face search bar opens with no text, over the keyboard
         * that its word is typed on.
         */
        @JvmStatic
        fun handleClick(container: FaceKeyboardContainer) {
            SearchBar.instance.show("", true, SearchBar.From.FaceSearch)
            PresentManager.instance.back()
        }

        /** A touch on the delete area: a drag moves the delete slide, a release ends it there. */
        @JvmStatic
        fun handleTouch(container: FaceKeyboardContainer, v: View, event: MotionEvent) {
            // Only move and up are handled, using raw screen coordinates; other actions are
            // ignored.
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> container.deleteListener.onDeleteDrag(event.rawX, event.rawY)
                MotionEvent.ACTION_UP -> container.deleteListener.onDeleteDragEnd(event.rawX, event.rawY)
            }
        }

        /**
         * Restores the stored group for the current type, clamps it to the group count, and by
         * default rebuilds the bottom tabs through a new CustomTabLayoutMediator. It then recolors
         * the tabs, reports the shown group and syncs the adapter's type and selected position;
         * bottomScroll skips the delayed RefreshTabRunnable.
         */
        @JvmStatic
        fun refreshBottomTab(container: FaceKeyboardContainer, needInitBottomTab: Boolean = true, bottomScroll: Boolean = false) {
            val typeList = container.faceDataManager.getGroups(container.type)
            container.tabPosition.set(EmojiKeyboardHelper.instance.getEmojiKeyboardTab(container.type))
            Logger.d(container.tag, "refreshBottomTab,mType=" + container.type + ",mTabPosition="
                    + container.tabPosition + ",needInitBottomTab=" + needInitBottomTab + ",bottomScroll=" + bottomScroll)
            // Example: a stored group of 7 with 5 groups resets to 1, and with a single group to
            // 0; the clamped value is saved.
            if (container.tabPosition.get() >= typeList.size) {
                val item = if (typeList.size > 1) 1 else 0
                container.tabPosition.set(item)
                saveSelectedTab(container.type, container.tabPosition.get())
            }
            // Group 0 gets refreshRecent on the data manager, followed by a reload of the adapter
            // pages.
            if (container.tabPosition.get() == 0) {
                container.faceDataManager.refreshRecent(container.type)
                container.pagerAdapter.loadItems(container.type)
                container.pagerAdapter.notifyDataSetChanged()
            }
            if (needInitBottomTab) {
                container.bottomTabLayout.removeAllTabs()
                if (container.keyboardStyle != null) {
                    val textColor: Int = container.keyboardStyle!!.getmTextColor()
                    val textColorPress: Int = container.keyboardStyle!!.getmTextColorPress()
                    // Pressed, selected and checked tabs all take the pressed color, and any other
                    // state takes the normal color.
                    val tabLayoutTextStateList =
                        ColorStateList(arrayOf(
                                intArrayOf(android.R.attr.state_pressed),
                                intArrayOf(android.R.attr.state_selected),
                                intArrayOf(android.R.attr.state_checked),
                                intArrayOf()),
                                intArrayOf(textColorPress, textColorPress, textColorPress, textColor))
                    container.bottomTabLayout.setTabItemColors(tabLayoutTextStateList)
                    Logger.d(container.tag, "inflateBottomTab ,mType=" + container.type + ",mPos=" + container.tabPosition)
                    // Items are loaded and the pager is moved to the stored group without
                    // animation before the mediator attaches.
                    container.pagerAdapter.loadItems(container.type)
                    val viewPager = container.faceViewPager
                    container.mCustomTabLayoutMediator = CustomTabLayoutMediator(container.bottomTabLayout, viewPager, false,
                             TabStyleCallback(container, textColor, textColorPress, tabLayoutTextStateList))
                    viewPager.setCurrentItem(container.tabPosition.get(), false)
                    container.bottomTabLayout.d(container.tabPosition.get(), false)
                    container.mCustomTabLayoutMediator?.attach()
                    val config = FaceLayoutConfig.instance.getConfig()
                    // Example: a tabHeight of 44 with the 0.78 factor gives an indicator y offset
                    // of -34; with 0.74 it gives -32.
                    val offset = if (!config.isHalfScreenLand() && config.isNavBarShowing && !config.isHalfScreenPort()) 0.78f else 0.74f
                    container.bottomTabLayout.setIndicatorHeight(container.tabHeight)
                    container.bottomTabLayout.setIndicatorOffsetY((container.tabHeight * -offset).toInt())
                }

                container.pagerAdapter.notifyDataSetChanged()
                if (!bottomScroll) {
                    // Unless bottomScroll is set, RefreshTabRunnable runs 50 ms later on the
                    // bottom strip's queue.
                    container.bottomTabLayout.postDelayed(RefreshTabRunnable(container), 50)
                }
            }
            // Runs after the tabs are rebuilt so the selected position it reads is current.
            container.updateTabColors()
            if (container.tabPosition.get() < typeList.size) {
                // Reports the 1-based type together with the group name; example: type 0 is sent
                // as "1".
                val showName = typeList[container.tabPosition.get()].getName()
                val type = container.type + 1
                PluginAgent.aop(null, "10126", null, container, arrayOf<Any?>(type.toString() + "", showName))
                Logger.d(container.tag, "showFaceKeyboardType: $type  $showName")
            }
            container.pagerScrolling = false
            val adapter = container.pagerAdapter
            val adapterType = container.type
            val subType = container.tabPosition.get()
            // The adapter always takes the new selected position, but a refresh is posted to its
            // main handler only when its tab type changes.
            adapter.selectedPosition = subType
            if (adapter.tabType != adapterType) {
                adapter.tabType = adapterType
                adapter.mainHandler.post(AdapterRefreshRunnable(adapter))
            }
            Logger.i("FaceViewPager2Adapter", "FaceKeyboardContainer vp2 update type=" + adapterType
                    + ",subType=" + subType + " mDatas=" + adapter.items.isEmpty())
        }
    }

}
