/*
 * Shows the keyboard's top tool bar: a horizontal row of tool items plus two fixed items outside
 * the row, the keyboard-hide item and the tool box item. updateDataBySplit builds the row from the
 * stored items, from a fixed game-mode set, or as a split layout with blank fillers in the middle.
 * It pushes the list to TopAdapter and binds the two fixed items through their own ViewHolders.
 * Every click, from the row or from the tool box item, goes through one listener that filters,
 * reports and then runs the item's onClick. A tip bar can replace the row; while it shows, toolBar
 * is false and postPendingTask posts nothing.
 */
package com.vivo.ai.ime.ui.panel.view.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import engine.result.CoreEngine
import engine.result.EngineCommand
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.emoji.face.keyboard.FaceKeyboardClickListener
import com.vivo.ai.ime.main.SwitchRunnable
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarActions
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.skin.view.HoverRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.widget.hover.HoverEffect
import ime.present.ImeController
import ime.present.ImeView
import ime.present.PresentManager
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.util3.ImeUtils
import app.tasks.ActionRunnable
import app.tasks.RunnableTask
import app.utils.OperationSource
import app.theme.tint.ColorApplier
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import viewutil.fadeOutLayout
import ime.config2.setBottomPadding
import ime.config2.setLeftPadding
import ime.config2.setMarginEnd
import ime.config2.setMarginStart
import ime.config2.setRightPadding
import viewutil.setTextSizeByLayout
import ime.config2.setTopPadding
import ime.config2.setWidth
import com.vivo.ai.ime.ui.accessibility.HoverEventHelper
import hoverspec.HoverSpec

/**
 * The constructor registers each new instance in ToolbarRegistry, and updateDataBySplit publishes
 * the bar's slots there, so the registry reflects the most recently built bar.
 */
class TopBarView : SkinLinearLayout {

    /**
     * Runs only the tip bar's auto-confirm countdown; showFuncTips and hideFuncTips clear all of
     * its callbacks, which never touches pendingTask because that is posted on the view itself.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * At most one task is pending: postPendingTask cancels the previous one before posting, and
     * any accepted item click cancels it as well.
     */
    private var pendingTask: ActionRunnable? = null

    /**
     * Time of the last click that passed the listener's filters; starting at 0 makes the first
     * click's difference large, so it is never treated as fast.
     */
    private var lastClickTime: Long = 0

    /**
     * 功能气泡提示栏及按钮
     */
    private val funcTipsLayout: LinearLayout?
    private val funcTipsContainer: ViewGroup?
    private val currentTipView: SkinTextView?
    private val switchTipView: SkinTextView?

    /**
     * 顶边栏按钮
     */
    @JvmField val topRecyclerView: HoverRecyclerView
    /**
     * Declared nullable but assigned in every constructor run, so the ?. calls on it never skip.
     */
    val adapter: TopAdapter?
    private var items: MutableList<CustomToolItem> = mutableListOf()

    /**
     * The fixed keyboard-hide slot at one end of the row; its click goes to its own listener, not
     * through itemClickListener.
     */
    private val backItemLayout : SkinRelativeLayout
    /**
     * The fixed tool box slot at the other end of the row.
     */
    private val toolItemLayout : SkinRelativeLayout

    /**
     * False while the tip bar is shown; postPendingTask returns early then, and hideFuncTips' fade
     * callback reads it to tell whether the tips were shown again during the fade.
     */
    var toolBar: Boolean = true

    /** What the bar's own buttons do (hide the keyboard). */
    var toolBarActions: ToolBarActions? = null

    /** What a bar button does as its press starts, before it fades. */
    interface PressFeedback : () -> Unit

    companion object {
        const val DEFAULT_MODE = 0

        /** The gap between two tool bar items, as the bar lays them out. */
        fun calcHorizontalPadding(): Int = LayoutSizes.calcHorizontalPadding()
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.top_bar_view, this)
        ToolbarRegistry.instance.topBarView = this
        val topAdapter = TopAdapter()
        topAdapter.selectable = true
        topAdapter.dataList = ArrayList<CustomToolItem>()
        adapter = topAdapter
        PerfTrace.beginSection("TopBarView.rclinit")

        val anchor = findViewById<View>(R.id.id_pop_anchor)
        ImeView.ImeViewAccessor.get()?.removeView2(anchor)

        funcTipsLayout = findViewById(R.id.layout_func_tips)
        funcTipsContainer = findViewById(R.id.func_tips_container)
        currentTipView = findViewById(R.id.tv_func_current_tip)
        switchTipView = findViewById(R.id.tv_func_switch_tip)

        topRecyclerView = findViewById<HoverRecyclerView>(R.id.top_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@TopBarView.adapter
            isNestedScrollingEnabled = false
        }
        topAdapter.itemLiveData = itemClickListener

        backItemLayout = findViewById(R.id.item_back)
        toolItemLayout = findViewById(R.id.item_tool)
        // Built once here; updateDataBySplit and setEnable rebind this same object and never
        // replace it.
        keyboardHideItem = CustomToolItem(ToolItemType.KEYBOARD_HIDE).apply {
            icon = defaultIcon()
            state = 1
        }
        toolBoxItem = CustomToolItem(ToolItemType.TOOL_BOX).apply {
            icon = defaultIcon()
            state = 1
        }
        backItemLayout.setOnClickListener(ClipboardClickListener2(17, this))
        // The fixed tool box item is clicked as the row's items are.
        toolItemLayout.setOnClickListener { toolBoxItem?.let { itemClickListener.onItemClick(0, it) } }

        // These holders wrap views that the adapter does not own, so they are never recycled and
        // must be rebound by hand on each reload or enable change.
        backHolder = TopAdapter.ViewHolder(backItemLayout).apply {
             bindItem(keyboardHideItem)
        }

        toolHolder = TopAdapter.ViewHolder(toolItemLayout).apply {
             bindItem(toolBoxItem!!)
        }
        PerfTrace.endSection("TopBarView.rclinit", 1)
        // Sets paddings and tip sizes before the first layout, using the current keyboard
        // configuration.
        updateScaleLayout()
        if (DeviceUtils.isTablet()) {
            topRecyclerView.post { topRecyclerView.scrollToEnd() }

            // On tablets both fixed items get a hover effect. Before a new effect replaces
            // layoutHoverEffect, the previous one is moved into extraHoverEffects. On the first
            // pass nothing moves; on the second the back item's effect moves. layoutHoverEffect
            // ends up holding the tool item's effect, and onDetachedFromWindow can destroy both.
            for (backItem in arrayOf<SkinRelativeLayout?>(backItemLayout, toolItemLayout)) {
                if (backItem != null) {
                    val hoverEventHelper = HoverEventHelper(mContext, backItem, HoverSpec())
                    layoutHoverEffect?.let { extraHoverEffects.add(it) }
                    layoutHoverEffect = HoverEffect(backItem, hoverEventHelper).apply {
                        setEffectRadius(8)
                        setShadowDimension(32, 32)
                    }
                    backItem.setEffect(layoutHoverEffect)
                }
            }
        }
    }

    /**
     * Filters run in this order: preview mode drops every type but KEYBOARD_HIDE; unoccupied items
     * and SPLIT_EMPTY fillers are ignored. A click within 500 ms of the last accepted one is
     * dropped only for FLOAT_KEYBOARD; other types go on. For example, last accepted at 1000 and
     * now 1300 gives diff 300, so a FLOAT_KEYBOARD press is dropped and lastClickTime stays 1000.
     * A negative diff is not counted as fast.
     */
    private val itemClickListener = object : TopItemClickListener<CustomToolItem> {
        override fun onItemClick(position: Int, item: CustomToolItem) {
            if (ImeViewManagerApi.instance.config.isPreviewMode() && item.type != ToolItemType.KEYBOARD_HIDE) {
                LogUtil2.e("TopBarView", "onItemClick isPreviewMode")
                return
            }
            if (!item.isOccupied) {
                LogUtil2.e("TopBarView", "onItemClick isOccupied false")
                return
            }
            if (item.type == ToolItemType.SPLIT_EMPTY) {
                LogUtil2.e("TopBarView", "onItemClick SPLIT_EMPTY")
                return
            }
            val diff = System.currentTimeMillis() - lastClickTime
            if (diff in 0..500) {
                LogUtil2.e("TopBarView", "onItemClick click fast")
                if (item.type == ToolItemType.FLOAT_KEYBOARD) {
                    return
                }
            }
            // An accepted click cancels the posted task and dismisses any open tool box pop tip
            // before the item's own action runs.
            cancelPendingTask()
            ToolBoxSetting.topPopTips?.run {
                if (isShowing) {
                    ToolBoxSetting.topPopTips?.dismiss()
                    LogUtil2.e("ToolBoxSetting","dismissTopPopTips")
                }
            }
            ToolBoxSetting.topPopTips = null
            val presentType = PresentManager.instance.currentPresentType
            ToolBarReporter.reportItemClick(item.type.index, presentType)
            // Switch items report their state as 1 when selected, 0 otherwise, read before onClick
            // runs and may change it.
            if (item.isSwitch()) {
                ToolBarReporter.reportSwitchClick(item.type.index, 2, if (item.isSelected()) 1 else 0, presentType)
            } else {
                ToolBarReporter.reportFunctionClick(item.type.index, 2, presentType)
            }
            PluginAgent.aop("TopToolBar", "onClickTopToolBar", null, ToolBarReporter, arrayOf<Any>(item.type))
            CoreEngine.instance.execute(EngineCommand.RECORD_OPERATION, OperationSource.OTHERS)
            SkinManager.getInstance()
            LogUtil2.e("TopBarView", "onItemClick item.type:${item.type} diff:$diff")
            lastClickTime = System.currentTimeMillis()

            // Animation is turned off before the item's action runs.
            ImeController.instance.imeView?.setAnimating(false)

            item.onClick.invoke()
            // Split toggles rebuild the whole row, because the split layout places items and
            // fillers differently.
            when (item.type) {
                ToolItemType.SPLIT_KEYBOARD, ToolItemType.SPLIT_KEYBOARD_CLOSE -> updateDataBySplit()
                else ->{}
            }

            // These types refresh the row after their action; split toggles therefore get both a
            // reload and this refresh.
            when (item.type) {
                ToolItemType.SETTINGS,
                ToolItemType.VOICE_INPUT,
                ToolItemType.TRANSLATE,
                ToolItemType.KEYBOARD_CLOSE,
                ToolItemType.KEYBOARD_MODE,
                ToolItemType.LOCK_KEY,
                ToolItemType.ONE_HAND,
                ToolItemType.SPLIT_KEYBOARD,
                ToolItemType.SPLIT_KEYBOARD_CLOSE -> {
                    adapter?.notifyDataSetChanged()
                }
                else -> {}
            }
        }
    }

    /**
     * Uses the view's removeCallbacks, which matches the view's postDelayed in postPendingTask.
     */
    fun cancelPendingTask() {
        pendingTask?.let {
            removeCallbacks(it)
        }
        pendingTask = null
    }

    /**
     * An empty items list makes the next updateDataBySplit load the stored items again.
     */
    fun clearItems() {
        LogUtil2.e("TopBarView", "clear")
        items.clear()
    }

    /** Loads the saved items again and shows them (after the tool bar was edited), once the editor has stored them. */
    fun refreshToolBar() {
        clearItems()
        post { updateDataBySplit() }
    }

    /**
     * A null tag matches any visible tip bar; otherwise the tag must equal the one given to
     * showFuncTips. A missing layout yields false.
     */
    fun isFuncTipsVisible(tag: String?): Boolean {
        return funcTipsLayout?.run {
            if (tag != null) {
                visibility == View.VISIBLE && this.tag == tag
            } else {
                visibility == View.VISIBLE
            }
        }?:false
    }

    /**
     * Releases every hover effect: the public hoverEffect, the last one created in the
     * constructor, and the earlier ones kept in extraHoverEffects. The list is emptied so the
     * effects are not released twice.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hoverEffect?.run {
            destroyEffect()
            setHoverEventHelper(null)
        }
        hoverEffect = null

        layoutHoverEffect?.run {
            destroyEffect()
            setHoverEventHelper(null)
        }
        layoutHoverEffect = null

        extraHoverEffects.forEach {
            it.destroyEffect()
            it.setHoverEventHelper(null)
        }
        extraHoverEffects.clear()
    }

    /**
     * Posts with a 50 ms delay; because the previous task is cancelled first, rapid calls leave
     * only the latest one pending.
     */
    fun postPendingTask() {
        cancelPendingTask()
        if (!toolBar) return
        pendingTask = ActionRunnable(28, this).also {
            postDelayed(it, 50)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showFuncTips(
        tag: String?,
        currentTip: String,
        switchTip: String?,
        onFunctionClick: () -> Unit,
        autoConfirmMillis: Long,
        onAutoConfirm: (() -> Unit)?,
        isMoveFunction: Boolean
    ) {
        //功能气泡提示栏展示中，不允许刷新顶边栏
        toolBar = false
        //执行功能气泡提示栏显示
        funcTipsLayout?.tag = tag
        // Alpha is reset because hideFuncTips fades the layout out, and a later showFuncTips must
        // show it fully opaque.
        funcTipsLayout?.alpha = 1f
        //提示栏全屏展示
        funcTipsContainer?.visibility = View.VISIBLE
        funcTipsLayout?.visibility = View.VISIBLE
        // Clears the pressed state that the touch listener below may have left from an earlier
        // tip.
        funcTipsLayout?.isPressed = false
        //顶边栏按钮隐藏
        topRecyclerView.visibility = View.GONE
        //功能切换按钮可点击
        switchTipView?.isSelected = false

        // A moving tip stretches to fill the remaining width with weight 1; any other tip wraps
        // its text.
        if (isMoveFunction) {
            //按比例填满剩余宽度
            currentTipView?.setLayoutParams(LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        } else {
            //宽度自适应
            currentTipView?.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        if (SkinManager.getInstance().needChangeColor() && switchTipView != null) {
            ColorApplier.applyColorWithDefault(switchTipView, 6, false)
        }
        currentTipView?.text = currentTip
        switchTipView?.text = switchTip

        // Returns false so the touch is not consumed and the click listener still fires; on
        // ACTION_DOWN both the bar and the switch view show as pressed.
        switchTipView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                funcTipsLayout?.isPressed = true
                switchTipView?.isPressed = true
            }
            false
        }
        switchTipView?.setOnClickListener(FaceKeyboardClickListener(3, this, onFunctionClick))
        // Drops any earlier countdown so only the latest tip's auto-confirm can fire; with a null
        // onAutoConfirm no new countdown starts, but the old one is still removed.
        mHandler.removeCallbacksAndMessages(null)
        //设置自动执行功能的倒计时
        onAutoConfirm?.let {
            mHandler.postDelayed(SwitchRunnable(onAutoConfirm, 3), autoConfirmMillis)
        }
    }

    /**
     * toolBar is reset at once, before the fade ends. The views are hidden, and every mHandler
     * callback is removed, only in the end callback, and only if the tips were not shown again
     * meanwhile.
     */
    fun hideFuncTips() {
        //功能气泡提示栏关闭，允许刷新顶边栏
        toolBar = true
        //隐藏功能气泡提示栏
        funcTipsLayout?.fadeOutLayout(beforeRun = null,{
            // If showFuncTips ran during the fade, toolBar is false again and the newly shown tips
            // are left in place.
            if (toolBar) {
                //关闭功能提示栏容器
                funcTipsContainer?.visibility = View.GONE
                //关闭功能提示栏
                funcTipsLayout?.visibility = View.GONE
                //展示顶边栏按钮
                topRecyclerView.visibility = View.VISIBLE
                //清理所有
                mHandler.removeCallbacksAndMessages(null)
            }
        })
    }

    /**
     * Stored items are loaded only when the cache is empty, so repeated calls reuse them until
     * clearItems or refreshToolBar empties it.
     */
    fun updateDataBySplit() {
        if (items.isEmpty()) {
            items = CustomToolBarManager.loadItems(false)
        }
        val isGameMode = ImeViewManagerApi.instance.config.isGameMode()
        LogUtil2.e("TopBarView", "updateDataBySplit isGameMode:$isGameMode")
        // Game mode shows a fixed set of five in place of the stored items, which stay in items
        // for later calls.
        var barItems: MutableList<CustomToolItem> = items
        // Each game item gets the same state and default icon as the fixed items in the
        // constructor.
        if (isGameMode) {
            val gameItems = arrayListOf(
                CustomToolItem(ToolItemType.TOOL_BOX),
                CustomToolItem(ToolItemType.EMOJI),
                CustomToolItem(ToolItemType.MINI_GAME),
                CustomToolItem(ToolItemType.QUICK_PHRASES),
                CustomToolItem(ToolItemType.KEYBOARD_HIDE)
            )
            for (gameItem in gameItems) {
                gameItem.state = 1
                gameItem.icon = gameItem.defaultIcon()
            }
            barItems = gameItems
        }
        val isSplitKB = CustomToolBarManager.isSplitKeyboard()
        LogUtil2.e("TopBarView", "updateDataBySplit isSplitKB:$isSplitKB")
        // The bar's slots in their order, an empty or unavailable one as null.
        ToolbarRegistry.instance.mListView = barItems.mapTo(ArrayList()) { it.takeIf { it.isOccupied && it.isAvailable() } }
        // In split mode the adapter receives the left items, then the blanks, then the right
        // items. With eight available items, right is indices 0–3, left is 4–7, and emptyCount =
        // 10 − 4 − 4 = 2. With the five game items, left is only KEYBOARD_HIDE. Each side holds at
        // most four items, so emptyCount is at least 2.
        if (isSplitKB) {
            val rightItems = barItems.subList(0, 4).filter { it.isOccupied && it.isAvailable() }
            // rightItems come from the first four items and leftItems from the last four, so items
            // needs at least four entries or subList throws. With fewer than eight entries the tail
            // range starts after the head range and is shorter.
            val leftItems = barItems.subList(maxOf(4, barItems.size - 4), barItems.size).filter { it.isOccupied && it.isAvailable() }

            // 两侧之间用空白项补齐
            val emptyCount = 10 - rightItems.size - leftItems.size
            val emptyItems = (1..emptyCount).map { CustomToolItem(ToolItemType.SPLIT_EMPTY) }
            emptyItems.forEach { it.updateIcon(it.defaultIcon()) }

            adapter?.reloadData((leftItems + (emptyItems + rightItems)).toMutableList())
        } else {
            adapter?.reloadData(barItems.filter {
                return@filter it.isOccupied && it.isAvailable()
            }.distinctBy {
                return@distinctBy it.type
            } as MutableList<CustomToolItem>)
        }

        // Rebinding uses the adapter's current selectable flag, so a state set by setEnable
        // carries over to the reload.
        backHolder.bind(keyboardHideItem!!, adapter?.selectable ?: true)

        // A fresh tool box item is made on every reload; the click listener set in the constructor
        // reads toolBoxItem when clicked, so it always gets this latest object.
        toolBoxItem = CustomToolItem(ToolItemType.TOOL_BOX).apply {
            icon = defaultIcon()
            state = 1
        }
        toolHolder.bind(toolBoxItem!!, adapter?.selectable ?: true)

        adapter?.itemLiveData = itemClickListener
        topRecyclerView.post(RunnableTask(23,this))
    }

    /**
     * The enable state goes to the row through the adapter's selectable flag and a full refresh,
     * and to the two fixed holders by rebinding them.
     */
    fun setEnable(enable: Boolean) {
        adapter?.run {
            selectable = enable
            notifyDataSetChanged()
        }
        keyboardHideItem?.let {
            backHolder.bind(it, enable)
        }
        toolBoxItem?.let {
            toolHolder.bind(it, enable)
        }
    }

    /**
     * The row's side padding also sets the margins between the row and the two fixed items, so all
     * of these gaps match. Top and bottom padding reuse the bar's own values.
     */
    fun updateScaleLayout() {
        PerfTrace.beginSection("TopBarView.updateScaleLayout")
        LogUtil2.e("TopBarView", "updateScaleLayout called")
        val horizontalPadding = LayoutSizes.calcHorizontalPadding()
        val verticalPadding = paddingTop
        val bottom = paddingBottom

        topRecyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottom)
        setMarginEnd(horizontalPadding, backItemLayout)
        setMarginStart(horizontalPadding, toolItemLayout)
        PerfTrace.endSection("TopBarView.updateScaleLayout", 1)

        currentTipView?.setTextSizeByLayout(11, 9, min = -1)
        currentTipView?.let { setBottomPadding(it, 7, 7) }
        currentTipView?.let { setTopPadding(it, 8, 7) }

        switchTipView?.setTextSizeByLayout(11, 9, min = -1)
        switchTipView?.let { setLeftPadding(it, 10, 8) }
        switchTipView?.let { setBottomPadding(it, 7, 7) }
        switchTipView?.let { setRightPadding(it, 10, 8) }
        switchTipView?.let { setTopPadding(it, 8, 7) }

        funcTipsLayout?.let { setLeftPadding(it, 10, 8) }
        funcTipsLayout?.let { setRightPadding(it, 10, 8) }

        // The tip container is two thirds of the keyboard width; for example, a keyboard width of
        // 1080 gives 720.
        val maxWidth = ImeViewManagerApi.instance.config.keyboardWidth * 2f / 3f
        funcTipsContainer?.let {
            it.setWidth(maxWidth.toInt())
        }
    }

    /**
     * Chooses among three cases: pad in full mode, pad otherwise, and phone. Only the phone case
     * passes a landscape size. The companion function returns the same value, so callers outside
     * the class get the same gap the bar uses.
     */
    private object LayoutSizes {

        fun calcHorizontalPadding(): Int {
            val config = ImeViewManagerApi.instance.config
            return if (ImeUtils.isPadIme()) {
                // 平板端的逻辑
                if (config.isPadFullMode()) {
                    CandidateSizeHelper.calculateCandidateScaledItemPadding(18, 15, 13)
                } else {
                    CandidateSizeHelper.calculateCandidateScaledItemPadding(50, 15, CandidateSizeHelper.getTempScaledSize(86))
                }
            } else {
                CandidateSizeHelper.calculateCandidateScaledItemPadding(11, 8, 8, landSize = 11, useLandSize = true)
            }
        }
    }

    /**
     * Set from outside, since it is public; onDetachedFromWindow destroys it and resets it to
     * null.
     */
    @JvmField var hoverEffect: HoverEffect? = null
    private var layoutHoverEffect: HoverEffect? = null
    /**
     * Holds the hover effects that layoutHoverEffect replaced in the constructor, so they can be
     * destroyed on detach.
     */
    private val extraHoverEffects = mutableListOf<HoverEffect>()
    /**
     * Nullable in type but assigned once in the constructor, so the non-null assertion in
     * updateDataBySplit holds.
     */
    private val keyboardHideItem : CustomToolItem?
    private var toolBoxItem : CustomToolItem? = null
    private val backHolder : TopAdapter.ViewHolder
    private val toolHolder : TopAdapter.ViewHolder
 }
