/*
 * Builds a symbol keyboard panel: a tabbed ViewPager2 of symbol pages, a column of delete, lock,
 * previous-page and next-page buttons, and a back key. The init block inflates the layout, looks
 * up the views and attaches the pager adapter. It then calls setupData, which styles, sizes and
 * wires the buttons, and only after that links tabs to pages with a TabLayoutMediator.
 * updateTabLock sets the lock state for a tab and, 100 ms later, onPageSelected picks that page's
 * RecyclerView and GridLayoutManager, which the page buttons then scroll and enable.
 * onDetachedFromWindow releases and nulls the views, so the null-guarded methods do nothing
 * afterwards.
 */
package com.vivo.ai.ime.symbol.view

import accessibility.AccessibilityState
import accessibility.HoverHelper
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import animation.AnimationAttributeBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.kb.symbol.R
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.symbol.adapter.SymbolViewPager2Adapter
import com.vivo.ai.ime.symbol.dataParse.SymbolPageBuilder
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import dispatch.SkinStyleSources
import engine.result.CoreEngine
import engine.result.EngineRequest
import ime.present.PinyinSymbolChecker
import ime.config2.ImeSizeCalculator
import ime.config2.ImeViewManagerApi
import app.handwrite2.SoftKeyboardListener
import app.threading.LongPressHandler
import ime.popup.SoftKeyLongDeletePopup
import symbol.SymbolPresentHolder as PresentHolder
import keyboard.render.SoftKeyFactory
import keyboard.SoftKey
import symbol.keyboard.SymbolDeleteRepeater
import symbol.keyboard.SymbolTabSelectionListener
import symbolpanel.SymbolKeyboardPresent
import ime.popup.PreviewPopup
import app.utils.ExtractedTextCache
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.ViewUtils

/**
 * The constructor wraps the given context with DeviceUtils.getFixedAdjustContext before the layout
 * is inflated, so every view and resource lookup here uses that adjusted context.
 */
class SymbolKeyboardContainer(context: Context) :
    SkinLinearLayout(DeviceUtils.getFixedAdjustContext(context)), View.OnClickListener {

    /**
     * When true, handleBackPress sends nothing. It is written by lock-button clicks and by
     * updateTabLock, and it is true whenever PinyinSymbolChecker reports a custom symbol page.
     */
    private var isLocked = false
    /**
     * Tab titles that start locked when updateTabLock selects them; a tab matches only on exact
     * string equality with its title.
     */
    private val defaultLockedTabs: Array<String> =
        this.resources.getStringArray(R.array.symbol_default_lock)
    /**
     * Titles by pager position, filled in init; the tab mediator and updateTabLock both give an
     * empty title to any position past the end.
     */
    private var tabTitles: Array<String> = arrayOf()

    /**
     * ORed into both page-button enabled states in updatePageButtons, so while it is true the
     * previous and next buttons stay enabled whatever the scroll position.
     */
    private var pageNavEnabled: Boolean = false
    private var pendingPage: Int = 0

    /**
     * Margins around contentContainer and the amount subtracted from the panel size in setupData;
     * a fresh RectF is all zero, so by default the content fills the panel.
     */
    private var contentPadding: RectF = RectF()
    /**
     * x is the horizontal gap between the pager and the side column, y the vertical gap between
     * stacked elements; both feed the size math in setupData.
     */
    private var paddingOffset: PointF = PointF()
    private var contentContainer: ViewGroup? = null
    private var bottomContainer: ViewGroup? = null
    private var footerContainer: ViewGroup? = null
    private var scrollLayout: NestedScrollLayout? = null
    private var outerScrollLayout: NestedScrollLayout3? = null
    private var bottomBar: SkinLinearLayout? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var tabMediator: TabLayoutMediator? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var pagerAdapter: SymbolViewPager2Adapter? = null
    private var recyclerView: SkinRecyclerView? = null
    var backSoftKeyView: SoftKeyView? = null
        private set
    var lockButton: SoftKeyView? = null
    private var previousPageButton: SoftKeyView? = null
    private var nextPageButton: SoftKeyView? = null
    private var deleteButton: CommonDeleteBtnView? = null

    /**
     * Reset to 0 when the delete key is released or cancelled.
     */
    private var pressState = 0
    /**
     * Created at the end of setupData with a SymbolDeleteRepeater; the delete button's touch
     * listener schedules it on ACTION_DOWN and cancels it on ACTION_UP or ACTION_CANCEL.
     */
    var touchHandler: LongPressHandler? = null
    /**
     * Snapshot of the editor text from ExtractedTextCache taken when delete goes down; it is set
     * back to null on up or cancel.
     */
    var mSurroundingText: String? = null
    private val deleteListener: DeleteListener = DeleteListener()
    private var dragOffset = 0f
    private val buttonDescriptions: HashMap<Int, String> = hashMapOf(
        Pair(R.id.btn_lock, getContext().getString(com.vivo.ai.ime.ui.R.string.desc_symbol_lock)),
        Pair(R.id.btn_previous_page, getContext().getString(com.vivo.ai.ime.ui.R.string.desc_page_previous)),
        Pair(R.id.btn_next_page, getContext().getString(com.vivo.ai.ime.ui.R.string.desc_page_forward)),
        Pair(R.id.return_btn, getContext().getString(com.vivo.ai.ime.ui.R.string.back)),
        Pair(R.id.btn_delete, getContext().getString(com.vivo.ai.ime.ui.R.string.desc_panel_delete))
    )

    /**
     * Fetched from the holder on every access and cast, so the cast throws ClassCastException if
     * the holder returns a present of another type.
     */
    val symbolKeyboardPresent: SymbolKeyboardPresent
        get() = PresentHolder.instance.getSymbolPresent() as SymbolKeyboardPresent

    init {
        // The page's views come from its layout; the pager shows SymbolPageBuilder's pages, one
        // tab each, and setupData sizes the views and sets up the buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.symbol_keyboard_layout, this, true)
        contentContainer = findViewById(R.id.symbol_content_layout)
        bottomContainer = findViewById(R.id.symbol_body_layout)
        footerContainer = findViewById(R.id.symbol_footer_layout)
        scrollLayout = findViewById(R.id.symbol_tab_scroll_layout)
        outerScrollLayout = findViewById(R.id.symbol_pager_scroll_layout)
        bottomBar = findViewById(R.id.symbol_side_bar)
        tabLayout = findViewById(R.id.symbol_tab_layout)
        viewPager = findViewById(R.id.symbol_view_pager)
        backSoftKeyView = findViewById(R.id.return_btn)
        lockButton = findViewById(R.id.btn_lock)
        previousPageButton = findViewById(R.id.btn_previous_page)
        nextPageButton = findViewById(R.id.btn_next_page)
        deleteButton = findViewById(R.id.btn_delete)
        tabTitles = resources.getStringArray(R.array.symbol_tab_titles)
        // The adapter must exist before setupData runs, because setupData passes the computed row
        // height to it.
        pagerAdapter = SymbolViewPager2Adapter(getContext(), symbolKeyboardPresent)
        viewPager?.adapter = pagerAdapter
        setupData()
        // The mediator is attached after the adapter is set, and attach creates one tab per
        // adapter item; positions beyond tabTitles get an empty label.
        tabMediator = TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            tab.text = tabTitles.getOrElse(position) { "" }
        }
        tabMediator?.attach()
    }

    /**
     * Screen-space bounds of the current page's RecyclerView, computed lazily in
     * dispatchHoverEvent and cached between events.
     */
    private var hoverBounds = Rect()

    /**
     * Returns false without dispatching when accessibility is off. When accessibility is on but
     * touch exploration is not, a hover exit that ends inside the list's screen bounds is passed
     * to HoverHelper before normal dispatch.
     */
    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        if (!AccessibilityState.isAccessibilityEnabled()) {
            return false
        }
        if (!AccessibilityState.isTouchExplorationActive(context)) {
            // The bounds are recomputed while either left or top is still 0; once a RecyclerView
            // exists and sits away from the screen edges, the cached rect is reused.
            if (hoverBounds.left == 0 || hoverBounds.top == 0) {
                val recycler = recyclerView
                if (recycler != null) {
                    val location = intArrayOf(0, 0)
                    val rect = Rect()
                    recycler.getLocationOnScreen(location)
                    rect.set(
                        location[0],
                        location[1],
                        location[0] + recycler.width,
                        location[1] + recycler.height
                    )
                    hoverBounds = rect
                }
            }
            // rawX and rawY are screen coordinates, matching getLocationOnScreen, while
            // HoverHelper receives the view-local x and y.
            if (event.action == MotionEvent.ACTION_HOVER_EXIT
                && hoverBounds.contains(event.rawX.toInt(), event.rawY.toInt())
            ) {
                HoverHelper.onHover(this, event.x.toInt(), event.y.toInt())
            }
        }
        return super.dispatchHoverEvent(event)
    }

    /**
     * Dispatches the lock, page and back buttons by view id; the delete button has no click
     * listener and is driven entirely by its touch listener in setupData.
     */
    override fun onClick(clickView: View?) {
        when (clickView?.id) {
            R.id.btn_lock -> {
                if (lockButton != null) {
                    // custom symbol pages are always treated as locked
                    val isCustomSymbol = PinyinSymbolChecker.instance.isCustomSymbol
                    // On a normal page the button's selected state flips and isLocked follows it;
                    // on a custom symbol page the button is left as it is and isLocked is forced
                    // to true.
                    if (!isCustomSymbol) {
                        lockButton!!.isMySelected = !lockButton!!.isMySelected
                        isLocked = lockButton!!.isMySelected
                        PluginAgent.aop(null, "10188", null, this, arrayOf<Any>())
                    } else {
                        isLocked = isCustomSymbol
                    }
                }
            }

            R.id.btn_previous_page -> {
                // Enabled only when the first fully visible item is past position 0. That item is
                // then scrolled to the bottom edge (snapToStart false), revealing the rows above;
                // for example, with item 8 first visible, item 8 ends up at the bottom.
                if ((gridLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0) >= 1) {
                    PluginAgent.aop(null, "10189", null, this, arrayOf<Any>(1))
                    smoothScrollToPage(gridLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1, false)
                }
            }

            R.id.btn_next_page -> {
                PluginAgent.aop(null, "10189", null, this, arrayOf<Any>(2))
                // The last fully visible item is scrolled to the top edge, revealing the rows
                // below. If no item is fully visible the manager returns -1, which
                // smoothScrollToPage ignores.
                smoothScrollToPage(gridLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 1, true)
            }

            // -11 is the same key code given to the back key's render in setupData.
            R.id.return_btn -> symbolKeyboardPresent.sendKeyEvent(-11, false)
        }
    }

    /**
     * Cancels any pending delete repeat, releases the button renders and drops every view
     * reference; the methods here check for null, so calls arriving after detach return without
     * effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val layout = tabLayout
        tabLayout?.clearOnTabSelectedListeners()
        layout?.removeAllTabs()
        layout?.removeAllViews()
        tabMediator?.detach()
        touchHandler?.cancel()
        backSoftKeyView?.release()
        deleteButton?.release()
        lockButton?.release()
        previousPageButton?.release()
        nextPageButton?.release()
        backSoftKeyView = null
        lockButton = null
        previousPageButton = null
        nextPageButton = null
        deleteButton = null
        contentContainer = null
        bottomContainer = null
        scrollLayout = null
        recyclerView = null
        outerScrollLayout = null
        bottomBar = null
        footerContainer = null
        viewPager = null
        pagerAdapter = null
        gridLayoutManager = null
        tabLayout = null
    }

    /**
     * Leaves the panel by sending the back key code, unless the current tab is locked.
     */
    fun handleBackPress() {
        if (!isLocked) {
            symbolKeyboardPresent.sendKeyEvent(-11, false)
        }
    }

    /**
     * Does nothing until the buttons exist. Index 0 also resets SymbolPageBuilder's pages. The
     * lock state comes from the custom-symbol check or, failing that, from whether the tab's title
     * is in defaultLockedTabs. The index is reported one-based.
     */
    fun updateTabLock(index: Int) {
        if (lockButton == null) {
            return
        }
        if (index == 0) {
            SymbolPageBuilder.getInstance().resetPages()
        }
        val title = if (index >= 0 && index < tabTitles.size) tabTitles[index] else ""
        // Find whether the current tab title matches the element in the default lock array
        var titleMatchState = false
        for (i in defaultLockedTabs.indices) {
            if (title == defaultLockedTabs[i]) {
                titleMatchState = true
                break
            }
        }
        // custom symbol pages are always treated as locked
        val isCustomSymbol = PinyinSymbolChecker.instance.isCustomSymbol
        isLocked = if (isCustomSymbol) isCustomSymbol else titleMatchState
        lockButton!!.isMySelected = isLocked
        PluginAgent.aop(null, "10191", null, this, arrayOf<Any>(index + 1))
        // Deferred by 100 ms so the adapter's views map has a chance to hold the page; if it still
        // does not, onPageSelected returns without changing the current list.
        postDelayed({ onPageSelected(index) }, 100L)
    }

    /**
     * Requires a RecyclerView chosen by onPageSelected; a position of -1 means no target and
     * starts no scroll.
     */
    fun smoothScrollToPage(position: Int, snapToStart: Boolean) {
        if (recyclerView == null || recyclerView!!.context == null) {
            return
        }
        val pageSmoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
            // snapToStart true aligns the target item with the top of the viewport (moves forward), and
            // false aligns it with the bottom (moves back).
            override fun getVerticalSnapPreference(): Int = if (snapToStart) SNAP_TO_START else SNAP_TO_END
        }
        if (position != -1) {
            pageSmoothScroller.targetPosition = position
            gridLayoutManager?.startSmoothScroll(pageSmoothScroller)
        }
    }

    /**
     * Applies skin styles, builds the renders for the back, delete, lock and page keys, wires the
     * listeners, and sizes the layout from the IME config. It must run after the views are looked
     * up in init.
     */
    fun setupData() {
        SkinStyleSources.getInstance().sourceFor(context).setName("Symbol_Keyboard_MainLayout").attach(this)
        SkinStyleSources.getInstance().sourceFor(context).setName("Symbol_Keyboard_ButtomLayout").attach(scrollLayout)
        val backData = SoftKeyFactory.createLabeledKey(
            -11,
            10,
            getContext().getString(com.vivo.ai.ime.ui.R.string.back)
        )
        backData.styleName = "Symbol_Keyboard_Button_Back"
        backSoftKeyView?.setRender(backData)
        var icon = mContext.resources.getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_common_delete, null)
        var softKeyRender = SoftKeyFactory.createIconKey(67, icon, icon, null, 10)
        softKeyRender.styleName = "Symbol_Keyboard_Button_Delete"
        deleteButton?.setRender(softKeyRender)
        softKeyRender = SoftKeyFactory.createIconKey(
            -46,
            mContext.resources.getDrawable(R.drawable.ic_symbol_unlock, null), null,
            mContext.resources.getDrawable(R.drawable.ic_symbol_locked, null), 10
        )
        softKeyRender.styleName = "Symbol_Keyboard_Button_Lock"
        lockButton?.setRender(softKeyRender)
        icon = mContext.resources.getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_previous_page, null)
        softKeyRender = SoftKeyFactory.createIconKey(-47, icon, icon, null, 10)
        softKeyRender.styleName = "Symbol_Keyboard_Button_Previous"
        previousPageButton?.setRender(softKeyRender)
        icon = mContext.resources.getDrawable(com.vivo.ai.ime.ui.R.drawable.ic_next_page, null)
        softKeyRender = SoftKeyFactory.createIconKey(-48, icon, icon, null, 10)
        softKeyRender.styleName = "Symbol_Keyboard_Button_Next"
        nextPageButton?.setRender(softKeyRender)
        lockButton?.setOnClickListener(this)
        previousPageButton?.setOnClickListener(this)
        nextPageButton?.setOnClickListener(this)
        backSoftKeyView?.setOnClickListener(this)
        deleteButton?.setSoftKeyboardDeleteListener(deleteListener)
        // The event goes first to the button's own onTouchEvent for visual state. The listener
        // always returns true, so it consumes the whole gesture.
        deleteButton?.setOnTouchListener { view, event ->
            deleteButton?.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val manager = JoviDeviceStateManager.instance
                    // refresh the cached accessibility service states
                    if (manager.talkbackCache.isStale()) {
                        val stateContext = manager.contextRef?.get()
                        if (stateContext != null) {
                            val states = NavigationBarUtils.getAccessibilityStates(stateContext)
                            // Index 0 or 2 of the returned states sets the talkback flag and index
                            // 1 the accessibility flag; the same refresh is repeated for
                            // ACTION_UP.
                            manager.updateTalkbackSettings(states[0] || states[2])
                            manager.updateAccessibilitySettings(states[1])
                        }
                    }
                    if (manager.talkbackValue.isEnabled()) {
                        val attributes = AnimationAttributeBuilder(
                            "Symbol_Keyboard_Button_Delete",
                            SkinStyleSources.instance!!.sourceFor(view.context)
                        )
                        attributes.setPressed(true)
                        attributes.setShown(true)
                    }
                    // Arms the long-press repeat with the platform long-press timeout, so holding
                    // delete past that delay hands control to the SymbolDeleteRepeater.
                    touchHandler?.delayMillis = LongPressHandler.longPressTimeout
                    touchHandler?.schedule(0)
                    deleteButton?.isPressed = true
                    mSurroundingText = ExtractedTextCache.getInstance()?.text?.toString()
                }

                MotionEvent.ACTION_UP -> {
                    val manager = JoviDeviceStateManager.instance
                    // refresh the cached accessibility service states
                    if (manager.talkbackCache.isStale()) {
                        val stateContext = manager.contextRef?.get()
                        if (stateContext != null) {
                            val states = NavigationBarUtils.getAccessibilityStates(stateContext)
                            manager.updateTalkbackSettings(states[0] || states[2])
                            manager.updateAccessibilitySettings(states[1])
                        }
                    }
                    if (manager.talkbackValue.isEnabled()) {
                        val attributes = AnimationAttributeBuilder(
                            "Symbol_Keyboard_Button_Delete",
                            SkinStyleSources.instance!!.sourceFor(view.context)
                        )
                        attributes.setPressed(false)
                        attributes.setShown(false)
                    }
                    // The single delete event is sent on release, not on press, so a short tap
                    // deletes when the finger lifts.
                    symbolKeyboardPresent.sendDelKeyEvent(KeyEvent.KEYCODE_DEL, false)
                    deleteButton!!.isPressed = false
                    pressState = 0
                    touchHandler?.cancel()
                    deleteButton?.let { it.sendReleasePosition(it, event.x, event.y) }
                    mSurroundingText = null
                }

                MotionEvent.ACTION_MOVE -> {
                    deleteButton?.let { it.sendPressPosition(it, event.x, event.y) }
                }

                // A cancelled gesture only resets state; unlike ACTION_UP it sends no delete
                // event.
                MotionEvent.ACTION_CANCEL -> {
                    pressState = 0
                    touchHandler?.cancel()
                    deleteButton?.let { it.isPressed = false }
                    mSurroundingText = null
                }

                else -> {
                }
            }
            true
        }
        // Safe to create after the touch listener is set, because the listener reads touchHandler
        // only when a touch arrives.
        touchHandler = LongPressHandler(
            LongPressHandler.longPressTimeout,
            SymbolDeleteRepeater(this)
        )
        tabLayout?.addOnTabSelectedListener(SymbolTabSelectionListener(this))
        ViewUtils.setMargins(
            contentContainer,
            contentPadding.left.toInt(),
            contentPadding.top.toInt(),
            contentPadding.right.toInt(),
            contentPadding.bottom.toInt()
        )
        val config = ImeViewManagerApi.getInstance().config
        val contentWidth = config.contentWidth - contentPadding.left - contentPadding.right
        val contentHeight = config.contentHeight - contentPadding.top - contentPadding.bottom
        // Worked example with zero padding: contentWidth 1080, contentHeight 800 and panel height
        // 120 give bottomBarWidth 900, backWidth and widthBottom 180, heightBottom 680, and
        // heightTab and availableTop both 170.
        val bottomBarWidth = (5.0f * contentWidth / 6).toInt()
        val backWidth = (contentWidth - bottomBarWidth - paddingOffset.x).toInt()
        val topBottom = ImeSizeCalculator.getPanelHeight()
        // The side column stacks four buttons, so four vertical gaps are removed before the
        // remaining height is split into quarters.
        val availableTop = ((contentHeight - topBottom - paddingOffset.y * 4) * 1.0f / 4).toInt()
        val heightBottom = (contentHeight - topBottom - paddingOffset.y).toInt()
        val widthBottom = (contentWidth - bottomBarWidth - paddingOffset.x).toInt()
        // The pager's row height is a quarter of the height left under the footer, so four rows
        // fill the page.
        val heightTab = ((contentHeight - topBottom - paddingOffset.y) * 1.0f / 4).toInt()
        ViewUtils.setHeight(footerContainer, topBottom)
        ViewUtils.setHeight(bottomContainer, heightBottom)
        ViewUtils.setWidth(outerScrollLayout, bottomBarWidth)
        ViewUtils.setWidth(bottomBar, widthBottom)
        ViewUtils.setWidth(backSoftKeyView, backWidth)
        ViewUtils.setWidth(scrollLayout, bottomBarWidth)
        ViewUtils.setWidth(tabLayout, bottomBarWidth)
        pagerAdapter?.setItemHeight(heightTab)
        ViewUtils.setHeight(deleteButton, availableTop)
        ViewUtils.setHeight(lockButton, availableTop)
        ViewUtils.setHeight(nextPageButton, availableTop)
        ViewUtils.setHeight(previousPageButton, availableTop)
        ViewUtils.setMargins(footerContainer, 0, paddingOffset.y.toInt(), 0, 0)
        ViewUtils.setMargins(scrollLayout, paddingOffset.x.toInt(), 0, 0, 0)
        ViewUtils.setLeftMargin(bottomBar, paddingOffset.x.toInt())
        ViewUtils.setTopMargin(deleteButton, paddingOffset.y.toInt())
        ViewUtils.setTopMargin(lockButton, paddingOffset.y.toInt())
        ViewUtils.setTopMargin(previousPageButton, paddingOffset.y.toInt())
    }

    /**
     * With no items, both buttons just follow pageNavEnabled. Otherwise previous is enabled unless
     * item 0 is the first fully visible item, and next is enabled unless the last item is fully
     * visible; for example, with 40 items and item 39 visible, next is disabled.
     */
    private fun updatePageButtons() {
        if (gridLayoutManager?.itemCount ?: 0 == 0) {
            previousPageButton?.isMyEnabled = pageNavEnabled
            nextPageButton?.isMyEnabled = pageNavEnabled
        } else {
            val firstVisible = gridLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
            val lastVisible = gridLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
            previousPageButton?.isMyEnabled = firstVisible != INITIAL_POSITION || pageNavEnabled
            nextPageButton?.isMyEnabled = lastVisible + 1 != gridLayoutManager?.itemCount ?: 0 || pageNavEnabled
        }
    }

    /**
     * Switches the current list to the adapter's view for this position, hooks scroll events so
     * the page buttons track its scroll, scrolls it back to the first item and refreshes the
     * buttons. If the adapter has no view yet for the position, nothing changes.
     */
    fun onPageSelected(position: Int) {
        if (pagerAdapter?.views?.get(position) == null) {
            return
        }
        recyclerView = (pagerAdapter?.views?.get(position) as SkinRecyclerView?)!!
        gridLayoutManager = pagerAdapter?.let {
            (it.views.get(position)!! as SkinRecyclerView).layoutManager as GridLayoutManager
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updatePageButtons()
            }
        })
        recyclerView?.scrollToPosition(INITIAL_POSITION)
        updatePageButtons()
    }

    /**
     * Drives the long-delete preview popup from the delete button's callbacks; every method goes
     * through the present's previewPopup.
     */
    private inner class DeleteListener : SoftKeyboardListener {
        override fun onKeyPopup(keyCode: Int, key: SoftKey?) {
            val button = deleteButton ?: return
            // The popup is anchored to the button's bounds in window coordinates and is shown only
            // when the text is longer than 12 characters. That text is the edit bar's current item
            // when the edit bar is enabled, otherwise the cached extracted text, provided the
            // engine query succeeds; for example, 13 characters show it and 12 do not.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val location = IntArray(2)
                button.getLocationInWindow(location)
                val bound = Rect(
                    location[0],
                    location[1],
                    location[0] + button.measuredWidth,
                    location[1] + button.measuredHeight
                )
                val isEnableState = EditBarApi.instance.isEnabled
                val cursorInLongText: Boolean
                if (isEnableState) {
                    cursorInLongText = (EditBarApi.instance.getCurrentItem()?.length ?: 0) > 12
                } else {
                    val cursorInfo = CoreEngine.instance
                        .requestSync(
                            EngineRequest.QUERY_INPUT_COMPLETE,
                            null
                        )
                    val extractedText = ExtractedTextCache.getInstance()
                    cursorInLongText = cursorInfo.success && (extractedText?.text?.length ?: 0) > 12
                }
                if (cursorInLongText) {
                    val host = symbolKeyboardPresent
                    host.showKeyPopup(bound)
                }
            }
        }

        /**
         * The finger positions are forwarded only while the preview popup is visible, so a release
         * with no popup open does nothing here.
         */
        override fun onReleasePosition(x: Float, y: Float) {
            val popup = symbolKeyboardPresent.previewPopup as? PreviewPopup
            if (popup != null && popup.isVisible()) {
                val longPopup = symbolKeyboardPresent.previewPopup as SoftKeyLongDeletePopup?
                longPopup?.upAction(x, y, 10, false)
            }
        }

        override fun onPressPosition(x: Float, y: Float) {
            val popup = symbolKeyboardPresent.previewPopup as? PreviewPopup
            if (popup != null && popup.isVisible()) {
                val longPopup = symbolKeyboardPresent.previewPopup as SoftKeyLongDeletePopup?
                longPopup?.moveAction(x, y, false)
            }
        }

        /**
         * Hides the preview popup with its animation once a delete has been performed.
         */
        override fun onKeyDelete(keyCode: Int) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                (symbolKeyboardPresent.previewPopup as? PreviewPopup)?.animateHide()
            }
        }
    }

    companion object {
        /**
         * The first item: onPageSelected scrolls to it, and updatePageButtons disables the
         * previous button while it is the first fully visible item.
         */
        const val INITIAL_POSITION = 0

        /**
         * Builds attributes for the named skin style using the container's context, then reports a
         * show followed by a click.
         */
        @JvmStatic
        fun reportBottomItemShown(container: SymbolKeyboardContainer) {
            val reporter = AnimationAttributeBuilder(
                "Face_Keyboard_BottomItem",
                SkinStyleSources.instance!!.sourceFor(container.context)
            )
            reporter.reportShow()
            reporter.reportClick()
        }
    }
}
