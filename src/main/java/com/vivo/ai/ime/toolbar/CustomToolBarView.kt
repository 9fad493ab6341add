/*
 * Builds the editor in which the user rearranges input-method tools across a top strip, a grid of
 * spare tools and an optional bottom strip. Each list is held by its own CustomToolBoxAdapter.
 * Tapping an item moves it between the grid and a strip, and dragging goes through the shared
 * ItemDragHelper, which dispatchTouchEvent feeds with raw screen coordinates. After each move,
 * updateEditState recomputes whether the strips are full, and updateResetState compares the lists
 * with the defaults to enable or disable the reset button. initLayout must run before anything
 * else, because it inflates the views, creates the adapters and loads the lists that the other
 * methods dereference.
 */
package com.vivo.ai.ime.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.ItemDragHelper
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.clipboard.CancelListener
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.clipboard.MultiActionDialogClickListener
import com.vivo.ai.ime.emoji.face.aicreate.DialogClickListener
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.toolbar.animator.ToolBarBaseItemAnimator
import com.vivo.ai.ime.toolbar.animator.ToolBarFadeAnimator
import com.vivo.ai.ime.toolbar.animator.ToolBoxScaleAnimator
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolIconBinder
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.panel.view.toolbar.BottomBarViewCache
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolAnimationListener
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolBarViewCache
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolBoxViewCache
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolItemClickListener
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry as TopBarManager
import com.vivo.ai.ime.ui.skin.view.SkinButton
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.present.ImeController
import ime.present.PresentManager
import viewutil.RecyclerViewHelper
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import app.util2.ToastUtils
import ime.config2.setMarginBottomByLayout
import ime.config2.setMarginEnd
import ime.config2.setMarginStart
import ime.config2.setMarginStartByLayout
import ime.config2.setPaddingByLayout
import ime.config2.setScaledHeight
import app.util2.ViewUtils2.setViewHeight
import app.util2.ViewUtils2.setViewWidth
import ui.dialog.DialogWindowHelper
import ui.dialog.GuideCancelListener
import ui.dialog.ToolEditSaveDialog
import app.util2.DeviceUtils
import app.util2.ImeWindowUtils
import app.util2.LogUtil2
import app.util2.ViewUtils
import app.util2.WindowManagerUtils
import keyboard.BlueImeSettings
import ime.background.BaseSkinStyleAdapter
import app.ime.support.LogBuilderHelper
import app.ime.support.LogHelper
import animation.AnimationAttributeBuilder
import assets.AssetLoader
import app.util2.SystemServices
import text.TextStyleApplier as SkinTextApplier
import java.util.Objects

/**
 * The constructor builds nothing. Views, adapters and recyclers stay null until initLayout runs,
 * and updateResetState, showSaveDialogIfChanged and saveData dereference the adapters with !!, so
 * they throw if called earlier.
 */
class CustomToolBarView(context: Context) : SkinLinearLayout(context) {
    private var titleBar: SkinRelativeLayout? = null
    private var rootView: SkinRelativeLayout? = null
    private var tipBar: SkinLinearLayout? = null
    private var titleView: SkinTextView? = null
    /**
     * Read from CustomToolBarManager in initLayout. It decides whether the bottom strip is
     * visible, whether it counts toward fullness in updateEditState, and which limit the "max
     * count" toast shows: 7 with the bottom strip, 5 without.
     */
    private var hasBottomBar = false
    private var cancelButton: SkinButton? = null
    private var completeButton: SkinButton? = null
    private var dragTipView: SkinTextView? = null
    private var resetButton: VButton? = null

    private var toolBarRecycler: SkinRecyclerView? = null
    private var toolBarAdapter: CustomToolBoxAdapter? = null

    /**
     * Public so callers can reach the grid. dispatchTouchEvent casts its item animator to
     * ToolBoxScaleAnimator on every event, so initLayout has to assign it before any touch reaches
     * this view.
     */
    var toolBoxRecycler: SkinRecyclerView? = null
    private var toolBoxAdapter: CustomToolBoxAdapter? = null

    /**
     * The default of 4 is replaced in initLayout by the first value returned from
     * ToolBoxSetting.calcCustomToolGridLayout, and then used as the GridLayoutManager span count.
     */
    var columnCount: Int = 4
    /**
     * Scaled per-item width that initLayout passes to calcCustomToolGridLayout to work out the
     * grid's columns.
     */
    var toolBoxWidth = 0

    private var bottomRecycler: SkinRecyclerView? = null
    private var bottomAdapter: CustomToolBoxAdapter? = null

    /**
     * Set by initLayout. In portrait, applyLayoutStyle uses its left and right as the grid's
     * horizontal padding through !!, so it must be non-null there. In landscape it is only handed
     * to the grid calculation.
     */
    var anchorRect: RectF? = null
    var anchorPoint: PointF? = null
    /**
     * True when no strip can take another item. It is read lazily by the grid animator through
     * isFullSupplier.
     */
    private var isFull = false
    /**
     * True only on the updateEditState call where fullness flipped compared with lastFull. On the
     * next call with the same fullness it goes back to false.
     */
    private var toolBoxChanged = false
    private var lastFull = false
    /**
     * Starts at -1, which matches neither constant. Click moves set EDIT_STATE_ENTER, and the
     * start of a drag sets EDIT_STATE_CHANGE. Only EDIT_STATE_ENTER makes isEditModeSupplier
     * return true.
     */
    private var editState = -1

    /**
     * Shared by the top and bottom strip adapters and by the drag helper. A drag start switches
     * editState away from ENTER, so animators see edit mode as off during the drag. Any data
     * change then recomputes fullness and the reset button state.
     */
    private val adapterListener = object : DragCallback {
        override fun onDragStarted() {
            editState = EDIT_STATE_CHANGE
        }

        override fun onDataChanged() {
            updateEditState()
            updateResetState()
        }
    }

    /**
     * The state is passed as lambdas, not values, so the animators read editState, isFull and
     * toolBoxChanged as they are each time they ask, not as they were when the animators were
     * built.
     */
    private val isEditModeSupplier: () -> Boolean = { editState == EDIT_STATE_ENTER }
    private val isFullSupplier: () -> Boolean = { isFull }
    private val isChangedSupplier: () -> Boolean = { toolBoxChanged }
    val dragHelper = ItemDragHelper()

    private var isLandscape = false

    /**
     * Handles taps on top-strip items by moving the item back into the grid.
     */
    private inner class ToolBarRemoveListener(private val context: Context) :
        ToolItemClickListener<CustomToolItem> {
        override fun onItemClick(position: Int, item: CustomToolItem) {
            // Items that cannot be removed stay in place, and only a toast of 2000 ms is shown.
            if (!item.canRemove()) {
                ToastUtils.showToastById(context, R.string.default_tools_no_remove, 2000)
                return
            }
            // Taps are ignored while the grid animator is still running, so a second add or remove
            // cannot start in the middle of an animation.
            if (toolBoxRecycler?.itemAnimator?.isRunning == true) {
                LogUtil2.records
                return
            }
            if (item.isEditable) {
                // The grid's first visible position is captured before the item is inserted and
                // scrolled to afterwards, so the grid stays on the rows the user was viewing.
                val firstPosition =
                    (toolBoxRecycler?.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                toolBarAdapter?.removeItem(position)
                toolBoxAdapter?.addItem(item)
                toolBoxRecycler?.scrollToPosition(firstPosition)
                updateEditState()
            }
            // Edit mode is entered and the reset state refreshed even when the item was not
            // editable and nothing moved.
            editState = EDIT_STATE_ENTER
            updateResetState()
        }
    }

    private val toolBarItemListener = ToolBarRemoveListener(context)

    /**
     * Handles taps on grid items by moving the item into the first strip that still has room.
     */
    private inner class ToolBoxAddListener(private val context: Context) :
        ToolItemClickListener<CustomToolItem> {
        override fun onItemClick(position: Int, item: CustomToolItem) {
            // isTargetFull is the same flag updateEditState derives from the strips. When it is
            // set, the tap only shows the limit toast and the grid is left unchanged.
            if (toolBoxAdapter?.isTargetFull == true) {
                val maxCount: Int = if (hasBottomBar) 7 else 5
                ToastUtils.show(
                    context,
                    String.format(
                        context.getString(R.string.max_add_tool_bar_count),
                        maxCount
                    ),
                    2000
                )
                return
            }
            if (toolBoxRecycler?.itemAnimator?.isRunning == true) {
                LogUtil2.records
                return
            }
            // A missing adapter counts as full. The top strip is filled first, and the bottom
            // strip only once the top reports full.
            val isToolBarFull = toolBarAdapter?.isListFull() ?: true
            val isBottomBarFull = bottomAdapter?.isListFull() ?: true
            if (!isToolBarFull) {
                toolBarAdapter?.addItem(item)
            } else if (!isBottomBarFull) {
                bottomAdapter?.addItem(item)
            }
            // Edit mode is set and the item is taken out of the grid. updateEditState then
            // recomputes fullness with the item already in its new strip.
            editState = EDIT_STATE_ENTER
            toolBoxAdapter?.removeItem(position)
            updateEditState()
            updateResetState()
        }
    }

    private val toolBoxItemListener = ToolBoxAddListener(context)

    /**
     * Mirrors ToolBarRemoveListener for the bottom strip. There is no canRemove check, so any
     * editable bottom item can go back to the grid.
     */
    private val bottomItemListener = object : ToolItemClickListener<CustomToolItem> {
        override fun onItemClick(position: Int, item: CustomToolItem) {
            if (toolBoxRecycler?.itemAnimator?.isRunning == true) {
                LogUtil2.records
                return
            }
            if (item.isEditable) {
                val firstPosition =
                    (toolBoxRecycler?.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                bottomAdapter?.removeItem(position)
                toolBoxAdapter?.addItem(item)
                toolBoxRecycler?.scrollToPosition(firstPosition)
                updateEditState()
            }
            editState = EDIT_STATE_ENTER
            updateResetState()
        }
    }

    /**
     * Binder used by ToolBarFadeAnimator on both strips. It finds the item through the view's
     * parent recycler and its adapter. An editable item gets its icon plus the delete badge;
     * otherwise, or when no item is found, the icon is cleared and the badge hidden.
     */
    private class DeleteIconBinder : ToolBarBaseItemAnimator.ItemViewBinder {
        override fun bindItem(viewHolder: RecyclerView.ViewHolder) {
            LogUtil2.records
            val view = viewHolder.itemView
            var item: CustomToolItem? = null
            // A view with no SkinRecyclerView parent leaves item null, so its holder is shown
            // blank.
            if (view.parent != null && view.parent is SkinRecyclerView) {
                val recycler: SkinRecyclerView = view.parent as SkinRecyclerView
                val adapter = recycler.adapter as CustomToolBoxAdapter
                val itemPosition = recycler.getChildAdapterPosition(view)
                item = adapter.getItem(itemPosition)
            }
            val holder = viewHolder as CustomToolBoxAdapter.CustomToolBoxViewHolder
            val icon = holder.iconImage
            val deleteIcon = holder.addImage
            if (item != null && item.isEditable) {
                CustomToolIconBinder.bindIcon(icon, item)
                deleteIcon.visibility = View.VISIBLE
                deleteIcon.setImageResource(R.drawable.ic_custom_tool_del_n)
            } else {
                icon.setImageDrawable(null)
                deleteIcon.visibility = View.GONE
            }
        }
    }

    private val itemAnimCallback = DeleteIconBinder()

    /**
     * Finish callback that ignores every event; initLayout installs it on the grid animator.
     */
    private class EmptyAnimationFinishListener : ToolAnimationListener {
        override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * Spacing for the bottom strip: keyboard width minus edge padding, minus item padding, minus
     * two button widths. For example, if the scaled sizes came out as 14, 8 and 47 on a 1080-pixel
     * keyboard, the result would be 1080 − 14 − 8 − 2×47 = 964. initLayout applies it as the
     * LinearSpaceItemDecoration space.
     */
    private fun getBottomSpacing(): Int {
        val edgeSpacing = CandidateSizeHelper.getScaledSize(14, 6, 20, floating = 6)
        val itemSpacing = CandidateSizeHelper.getScaledSize(8, 6, 16, floating = 6)
        val buttonSize = CandidateSizeHelper.getScaledSize(47, 36, 52, pad = 52, padLandscape = 36, floating = 36)
        val recyclerWidth = ImeViewManagerApi.Companion.Holder.instance.value.config.keyboardWidth
        return recyclerWidth - edgeSpacing - itemSpacing - buttonSize * 2
    }

    /**
     * Every event updates the helper's raw screen touch point before the children see it. While a
     * drag is active, each event moves the floating item, and UP, CANCEL or OUTSIDE ends the drag
     * with true.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val toolBoxItemAnim = toolBoxRecycler?.itemAnimator as ToolBoxScaleAnimator
        dragHelper.touchX = ev.rawX
        dragHelper.touchY = ev.rawY
        LogHelper.logWithFlag("onTouch isDragging:", "ItemDragHelper", dragHelper.isDragging)
        val dragRet = if (dragHelper.isDragging) {
            dragHelper.updateDrag(dragHelper.touchX, dragHelper.touchY)
            if (ev.actionMasked == MotionEvent.ACTION_UP ||
                ev.actionMasked == MotionEvent.ACTION_CANCEL ||
                ev.actionMasked == MotionEvent.ACTION_OUTSIDE
            ) {
                dragHelper.endDrag(true)
            }
            // The drag position reached on this event is stored as the last position for the next
            // event.
            dragHelper.lastDragX = dragHelper.dragX
            dragHelper.lastDragY = dragHelper.dragY
            true
        } else {
            false
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_UP -> {
                LogHelper.logWithFlag("ITEMTOUCH dispatchTouchEvent up dragRet:", TAG, dragRet)
            }
            MotionEvent.ACTION_DOWN -> {
                LogHelper.logWithFlag("ITEMTOUCH dispatchTouchEvent up dragRet:", TAG, dragRet)
            }
        }
        // During a drag, every action except UP and CANCEL is consumed and never reaches the
        // children. UP and CANCEL always go to super, so children still get the end of the gesture
        // even when a drag ended on it.
        return if (ev.actionMasked != MotionEvent.ACTION_UP &&
            ev.actionMasked != MotionEvent.ACTION_CANCEL) {
            dragRet || super.dispatchTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Order matters. It computes the grid, inflates the layout, creates the three adapters,
     * configures the recyclers, hands them to the drag helper, loads data, computes fullness,
     * wires the buttons, applies styles and finally sets the reset state. The adapters must exist
     * before loadData, updateEditState and updateResetState.
     */
    fun initLayout(anchorRect: RectF?, anchorPoint: PointF?) {
        this.anchorRect = anchorRect
        this.anchorPoint = anchorPoint
        hasBottomBar = CustomToolBarManager.hasBottomBar()
        // Both flags are read once here. Landscape selects the alternate layout resource and later
        // changes the grid padding in applyLayoutStyle.
        isLandscape = CustomToolBarManager.isLandscapeMode()
        toolBoxWidth = CandidateSizeHelper.getScaledSizeWithFlags(68, 60, 68, pad = 72, padLandscape = 56)
        // pair.first becomes columnCount, and pair.second is passed as the grid adapter's third
        // constructor argument.
        val pair = ToolBoxSetting.calcCustomToolGridLayout(
            toolBoxWidth, anchorRect, anchorPoint
        )
        columnCount = pair.first
        if (isLandscape) {
            LayoutInflater.from(context).inflate(R.layout.layout_custom_toolbox_landscape, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_custom_toolbox, this)
        }

        titleBar = findViewById(R.id.tool_title_bar)
        tipBar = findViewById(R.id.tool_tip_bar)
        rootView = findViewById<SkinRelativeLayout>(R.id.rootView)
        titleView = findViewById(R.id.custom_tool_bar_title)
        titleView?.text = context.getString(UiR.string.custom_tool_bar)
        dragTipView = findViewById(R.id.tv_long_drag_tip)

        // The toolBoxType values 1, 2 and 3 match the last argument that showSaveDialogIfChanged
        // and updateResetState pass to CustomToolBarManager.isSameList for the same list.
        toolBarAdapter = CustomToolBoxAdapter(context, null, 0).apply {
            toolBoxType = 1
            itemListener = toolBarItemListener
            dragCallback = adapterListener
        }
        // Only the grid adapter receives the drag helper, and only the two strip adapters receive
        // dragCallback.
        toolBoxAdapter =
            CustomToolBoxAdapter(context, anchorPoint, pair.second).apply {
                toolBoxType = 2
                dragHelper = this@CustomToolBarView.dragHelper
                itemListener = toolBoxItemListener
            }
        bottomAdapter = CustomToolBoxAdapter(context, null, 0).apply {
            toolBoxType = 3
            itemListener = bottomItemListener
            dragCallback = adapterListener
        }

        findViewById<View>(R.id.tool_bar_bottom_line)
        toolBarRecycler = findViewById<SkinRecyclerView>(R.id.tool_bar_recyclerview).apply {
            itemAnimator = ToolBarFadeAnimator(itemAnimCallback, isEditModeSupplier)
            itemAnimator?.addDuration = 200
            itemAnimator?.removeDuration = 200
            // The layout manager refuses horizontal scrolling, so the strip shows only the items
            // that fit and cannot be swiped.
            layoutManager = object : LinearLayoutManager(context, 0, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
            adapter = toolBarAdapter
            isNestedScrollingEnabled = false

            toolBarAdapter?.itemTouchHelper?.attachToRecyclerView(this)
            addItemDecoration(TopLinearSpaceItemDecoration())
        }

        // Asserted non-null, because the touch handling and the drag helper rely on the grid
        // existing.
        toolBoxRecycler = findViewById<SkinRecyclerView>(R.id.tool_box_recyclerview)!!.apply {
            RecyclerViewHelper.initRecyclerView(context, this)
            itemAnimator = ToolBoxScaleAnimator(isEditModeSupplier, isFullSupplier, isChangedSupplier)
            (itemAnimator as ToolBoxScaleAnimator).animationFinishListener = EmptyAnimationFinishListener()
            itemAnimator?.addDuration = 200
            itemAnimator?.removeDuration = 200
            layoutManager = GridLayoutManager(context, columnCount)
            adapter = toolBoxAdapter

            // One-shot setup after the first layout pass. If grid item 0 is laid out, it adds the
            // floating window at that item's screen position, then runs a start, update and end
            // drag cycle there without user input.
            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val recycler = this@apply
                        // The listener is removed first, so later layout passes never repeat the
                        // setup or add a second floating window.
                        recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val view = toolBoxRecycler?.layoutManager?.findViewByPosition(0)
                        val holder = toolBoxRecycler?.findViewHolderForAdapterPosition(0)
                        if (view != null && holder != null) {
                            val location = IntArray(2)
                            view.getLocationOnScreen(location)
                            val floatView = dragHelper.floatView
                            val viewContext = recycler.context
                            val x = location[0]
                            val y = location[1]
                            // Floating copy of the dragged item, added directly to the window manager
                            val floatLayout = LayoutInflater.from(viewContext)
                                .inflate(R.layout.item_custom_box_tool_bar, null) as SkinRelativeLayout?
                            floatView.floatLayout = floatLayout
                            // The floating layout is added to the window manager hidden.
                            floatLayout?.visibility = View.GONE
                            floatView.windowManager = WindowManagerUtils.getWindowManager(viewContext)
                            val params = WindowManager.LayoutParams()
                            // The input view's window token is used only when it exists and
                            // ImeWindowUtils allows sub-windows. Otherwise a different window type
                            // is used with no token.
                            var token: IBinder? = null
                            val imeView = ImeController.Companion.Holder.instance.imeView
                            if (imeView != null) {
                                val inputView = imeView.getInputView()
                                if (inputView != null) {
                                    token = inputView.windowToken
                                }
                            }
                            if (token != null && ImeWindowUtils.canUseSubWindow()) {
                                params.token = token
                                params.type = 1002
                            } else {
                                if (DeviceUtils.isDebugMode()) {
                                    ImeWindowUtils.scale
                                }
                                params.type = 2012
                            }
                            params.format = 1
                            params.flags = 792
                            params.width = -2
                            params.height = -2
                            params.gravity = 51
                            // Places the floating window at grid item 0's on-screen coordinates.
                            params.x = x
                            params.y = y
                            floatView.layoutParams = params
                            // A failure to add the window is logged and swallowed, and the drag
                            // cycle below still runs.
                            try {
                                val layout = floatView.floatLayout
                                if (layout != null) {
                                    floatView.windowManager?.addView(layout, params)
                                    LogUtil2.logInfo("ItemDragHelper", "initFloatView")
                                }
                            } catch (e: Exception) {
                                LogBuilderHelper.logError("Caught e: ", e, "ItemDragHelper")
                            }
                            dragHelper.startDrag(
                                recycler.context,
                                view,
                                0,
                                holder as CustomToolBoxAdapter.CustomToolBoxViewHolder,
                                location[0],
                                location[1],
                                false
                            )
                            // The touch point is set to item 0's location, so the update and end
                            // of this drag happen exactly where it started.
                            dragHelper.touchX = location[0].toFloat()
                            dragHelper.touchY = location[1].toFloat()
                            dragHelper.updateDrag(dragHelper.touchX, dragHelper.touchY)
                            dragHelper.endDrag(false)
                        }
                    }
                }
            )
        }

        // Built like the top strip, but hidden when hasBottomBar is false, and spaced with
        // getBottomSpacing instead of TopLinearSpaceItemDecoration.
        bottomRecycler = findViewById<SkinRecyclerView>(R.id.bottom_recyclerview).apply {
            itemAnimator = ToolBarFadeAnimator(itemAnimCallback, isEditModeSupplier)
            itemAnimator?.addDuration = 200
            itemAnimator?.removeDuration = 200
            visibility = if (hasBottomBar) {
                View.VISIBLE
            } else {
                View.GONE
            }
            layoutManager = object : LinearLayoutManager(context, 0, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
            adapter = bottomAdapter

            isNestedScrollingEnabled = false
            bottomAdapter?.itemTouchHelper?.attachToRecyclerView(this)
            val spacing = getBottomSpacing()
            addItemDecoration(
                LinearSpaceItemDecoration().apply {
                    space = spacing
                }
            )
        }

        // All three recyclers and the same callback go to the helper, so drags across any of them
        // report back through adapterListener.
        dragHelper.toolBarRecyclerView = toolBarRecycler
        dragHelper.toolBoxRecyclerView = toolBoxRecycler
        dragHelper.bottomRecyclerView = bottomRecycler
        dragHelper.dragCallback = adapterListener

        // Fullness is computed from the freshly loaded lists, so the grid adapter's isTargetFull
        // is right before the user's first tap.
        loadData()
        updateEditState()

        cancelButton = findViewById(R.id.btn_tool_cancel)
        cancelButton?.setOnClickListener(ClickDispatchListener(14, this))
        cancelButton?.setDrawType(1)
        completeButton = findViewById(R.id.btn_tool_complete)
        completeButton?.setOnClickListener(CancelListener(14, this))
        // On large screens the complete button uses the same draw type as the cancel button.
        if (SystemServices.isLargeScreen()) {
            completeButton?.setDrawType(1)
        } else {
            completeButton?.setDrawType(3)
        }
        resetButton = findViewById<VButton>(R.id.btn_tool_reset)
        resetButton?.setOnClickListener(ClipboardClickListener2(15, this))
        applyLayoutStyle()
        AnimationAttributeBuilder("Quick_Setting_MiddleLayout", BaseSkinStyleAdapter.instance!!.createSource(context)).apply {
            bind(this@CustomToolBarView)
            bind(titleBar)
            bind(tipBar)
            bind(toolBarRecycler)
            bind(rootView)
        }
        AnimationAttributeBuilder("Custom_Tool_Bar_Title_Text", BaseSkinStyleAdapter.instance!!.createSource(context))
            .withStyle("Title_Bar_Title")
            .bind(titleView)
        if (titleView == null) {
            LogHelper.logWithFlag("initSkin tvTitle is null! isLandscapeMode:", TAG, isLandscape)
        } else {
            SkinTextApplier.applyStyle(titleView, null, false, "Title_Bar_Title")
        }
        AnimationAttributeBuilder("Custom_Tool_Bar_Cancel_Text", BaseSkinStyleAdapter.instance!!.createSource(context))
            .withStyle("Clipboard_ManageButtonText")
            .bind(cancelButton)
        AnimationAttributeBuilder("Custom_Tool_Bar_DragTips_Text", BaseSkinStyleAdapter.instance!!.createSource(context))
            .bind(dragTipView)
        // The complete button takes the skin style's background color, and the reset button the
        // style's text color. Each falls back to theme blue when its style is missing.
        val completeStyle = SkinManager.getInstance().loadStyle("Custom_Tool_Bar_Complete")
        completeStyle?.let {
            setCompleteButtonColor(it.backgroundColor)
        } ?: setCompleteButtonColor(resources.getColor(UiR.color.theme_blue, null))
        val resetStyle = SkinManager.getInstance().loadStyle("Custom_Tool_Bar_Reset")
        resetStyle?.let {
            setResetButtonColor(it.getmTextColor())
        } ?: setResetButtonColor(resources.getColor(UiR.color.theme_blue, null))

        // Run last, once the buttons and lists exist, so the reset button starts disabled when the
        // lists already match the defaults.
        updateResetState()
    }

    /**
     * A fresh drawable is loaded on each call and recolored. If the resource is not a
     * GradientDrawable, the button is left untouched.
     */
    fun setCompleteButtonColor(color: Int) {
        val drawable = resources.getDrawable(R.drawable.shape_custom_tool_bar_complete_button, null)
        if (drawable is GradientDrawable) {
            completeButton?.setFollowColor(false)
            drawable.setColor(color)
            completeButton?.background = drawable
            completeButton?.setFillColor(color)
        }
    }

    /**
     * The background uses the same RGB at alpha 35 out of 255. For example, 0xFF3366FF becomes
     * argb(35, 0x33, 0x66, 0xFF). The text uses one color for both the disabled state and all
     * other states.
     */
    fun setResetButtonColor(color: Int) {
        // 背景
        val bgDrawable = resources.getDrawable(R.drawable.shape_custom_tool_bar_reset_bg, null)
        if (bgDrawable is GradientDrawable) {
            bgDrawable.setColor(Color.argb(35, Color.red(color), Color.green(color), Color.blue(color)))
            resetButton?.background = bgDrawable
        }
        // 文字按钮
        val textDrawable = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                color,
                color
            )
        )
        // 图标
        var icon: Drawable? = null
        // Each early return@run leaves icon as set so far. A missing or recycled bitmap gives no
        // icon, a missing constant state or new instance gives the untinted original, and
        // otherwise a new instance tinted with color is used.
        run {
            val originDrawable = AssetLoader.Holder.instance.loadDrawable(R.drawable.ic_custom_tool_reset_n)
            if (originDrawable == null || (originDrawable is BitmapDrawable && originDrawable.bitmap.isRecycled)) {
                return@run
            }

            val constantState = originDrawable.constantState
            if (constantState == null) {
                icon = originDrawable
                return@run
            }
            val newDrawable = constantState.newDrawable()
            if (newDrawable == null) {
                icon = originDrawable
                return@run
            }

            val wrappedDrawable = DrawableCompat.wrap(newDrawable)
            if (wrappedDrawable == null) {
                return@run
            }
            wrappedDrawable.alpha = 255
            DrawableCompat.setTint(wrappedDrawable, color)

            icon = wrappedDrawable
        }
        resetButton?.setTextColor(textDrawable)
        resetButton?.setFollowColor(false)
        resetButton?.setIcon(icon)
        // The icon view also gets a color filter, which colors it even when the untinted original
        // or no icon was set.
        resetButton?.buttonIconView?.setColorFilter(color)
    }

    /**
     * Sizes each element through CandidateSizeHelper variants for phone, large screen, pad and
     * floating layouts. It reads the views and anchorRect, so it must follow inflation in
     * initLayout.
     */
    fun applyLayoutStyle() {
        if (SystemServices.isLargeScreen()) {
            titleBar.setScaledHeight(46, 40)
            setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(48, 37, 46, 46, 46, 48), tipBar)
        } else {
            titleBar.setScaledHeight(40, 36)
            setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(42, 37, 46, 46, 46, 48), tipBar)
        }
        val titleTextSize = CandidateSizeHelper.getScaledSizeWithFlags(16, 12, 16, 16, 16, 15)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())

        // cancel button
        var rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(11)
        // Start margin of the cancel button, with a separate size set for large screens.
        var spacing = if (SystemServices.isLargeScreen()) {
            CandidateSizeHelper.getScaledSize(15, 3)
        } else {
            CandidateSizeHelper.getScaledSize(9, 3, rightmostSpacing, padLandscape = 0, floating = 10)
        }
        // start spacing
        cancelButton?.let {
            setMarginStart(spacing, it)
        }

        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(15)
        val cancelTextSize = if (SystemServices.isLargeScreen()) {
            CandidateSizeHelper.getScaledSizeWithFlags(15, 12, 15)
        } else {
            CandidateSizeHelper.getScaledSizeWithFlags(15, 11, rightmostSpacing, 15, 15, 15)
        }
        cancelButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelTextSize.toFloat())
        cancelButton?.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()

        // complete button
        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(60)
        // The complete button gets a fixed scaled width and height, then an end margin that
        // depends on screen size.
        setViewWidth(CandidateSizeHelper.getScaledSize(60, 48, rightmostSpacing, 60, 60, 48, 48), completeButton)
        setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(28, 18, padLandscape = 18), completeButton)

        rightmostSpacing = if (SystemServices.isLargeScreen()) {
            CandidateSizeHelper.getExtraScaleSize(15)
        } else {
            CandidateSizeHelper.getExtraScaleSize(10)
        }
        spacing = CandidateSizeHelper.getScaledSize(24, 18, rightmostSpacing, padLandscape = 18, floating = 10)
        completeButton?.let {
            setMarginEnd(spacing, it)
        }

        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(14)
        val completeTextSize = if (SystemServices.isLargeScreen()) {
            CandidateSizeHelper.getScaledSizeWithFlags(15, 12, 15)
        } else {
            CandidateSizeHelper.getScaledSizeWithFlags(14, 11, rightmostSpacing, 14, 14, 11)
        }
        completeButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeTextSize.toFloat())
        completeButton?.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()

        // drag tips
        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(29)
        dragTipView?.let { it.setMarginStartByLayout(13, 31, rightmostSpacing, 10, 8) }
        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(15)
        if (SystemServices.isLargeScreen()) {
            dragTipView?.let { it.setPaddingByLayout(60, 40, 60) }
        } else {
            dragTipView?.let { it.setPaddingByLayout(20, 15, rightmostSpacing, 15, 10) }
        }

        rightmostSpacing = CandidateSizeHelper.getExtraScaleSize(150)
        dragTipView?.minWidth = CandidateSizeHelper.getScaledSize(170, 121, rightmostSpacing, 170, 170, 121, 100)
        val dragTipSize = CandidateSizeHelper.getScaledSizeWithFlags(
            14,
            11,
            CandidateSizeHelper.getExtraScaleSize(14),
            14,
            14,
            11
        )
        dragTipView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dragTipSize.toFloat())
        dragTipView?.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()

        // reset button
        var height = CandidateSizeHelper.getScaledSizeWithFlags(4, 3, 4, 4, 4, 3)
        ViewUtils.updateMarginEnd(resetButton?.buttonIconView, height)

        height = CandidateSizeHelper.getScaledSizeWithFlags(12, 9, 12, 12, 12, 9)
        ViewUtils.updateSize(resetButton?.buttonIconView, height, height)

        // The reset button reuses the complete button's text size, so both read alike.
        resetButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, completeTextSize.toFloat())

        spacing = CandidateSizeHelper.getScaledSizeWithFlags(12, 10, 12, 12, 12, 10)
        ViewUtils.updateMarginEnd(resetButton?.buttonIconView, spacing)

        setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(24, 18, padLandscape = 18), resetButton)

        CandidateSizeHelper.getExtraScaleSize(12)
        height = CandidateSizeHelper.getScaledSizeWithFlags(12, 9, CandidateSizeHelper.getExtraScaleSize(12), padLandscape = 9)
        resetButton?.buttonIconView?.let {
            setViewHeight(height, it)
        }
        resetButton?.buttonIconView?.let {
            setViewWidth(height, it)
        }

        CandidateSizeHelper.getExtraScaleSize(10)
        resetButton?.setButtonIconMargin(CandidateSizeHelper.getScaledSize(4, 3, 4, 4))

        height = CandidateSizeHelper.getScaledSizeWithFlags(12, 9, CandidateSizeHelper.getExtraScaleSize(12), 12, 12, 9)
        resetButton?.buttonTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, height.toFloat())
        resetButton?.buttonTextView?.typeface = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.getKeyboardTypeface()

        // tool bar
        // 顶部区域高度
        toolBarRecycler?.let { setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(55, 42, 48, padLandscape = 48), it) }
        // 顶部 item padding top
        spacing = CandidateSizeHelper.getScaledSizeWithFlags(0, 0, padLandscape = 5)
        // The top strip's left padding is getEdgeSpacing and its right padding getItemSpacing. The
        // top padding is non-zero only in pad landscape.
        toolBarRecycler?.setPadding(
            getEdgeSpacing(),
            spacing,
            getItemSpacing(),
            0
        )
        // Landscape clears the grid's padding. Portrait pads it by anchorRect's left and right,
        // which makes anchorRect required here.
        if (isLandscape) {
            ViewUtils.updatePadding(toolBoxRecycler, 0, 0, 0, 0)
            CandidateSizeHelper.getScaledSizeWithFlags(80, 64, 80, 64)
        } else {
            ViewUtils.updatePadding(
                toolBoxRecycler,
                anchorRect!!.left.toInt(), // padding left
                0,
                anchorRect!!.right.toInt(), // padding right
                0
            )
        }
        // Bottom padding is the navigation bar height, counted only when the keyboard is not
        // floating and a navigation bar exists, plus this view's own bottom padding. For example,
        // 126 + 0 = 126. With clipToPadding off, the last rows can scroll into that padded area.
        val imeViewConfig = ImeViewManagerApi.Companion.Holder.instance.value.config
        height = if (!imeViewConfig.isFloatMode() && imeViewConfig.hasNavigation) {
            ImeConfigHelper.navigationBarHeight
        } else {
            0
        }
        height += paddingBottom
        toolBoxRecycler?.clipToPadding = false
        ViewUtils.updatePaddingBottom(toolBoxRecycler, height)

        bottomRecycler?.let { setViewHeight(CandidateSizeHelper.getHeightSizeWithDefaults(48, 37, 45, padLandscape = 48), it) }
        bottomRecycler?.setPadding(
            CandidateSizeHelper.getScaledSize(14, 6, 20),
            0,
            CandidateSizeHelper.getScaledSize(8, 6, 16),
            0
        )
        // The bottom strip gets a fixed height, the same edge and item padding sizes as
        // getBottomSpacing, and a bottom margin.
        bottomRecycler?.let { it.setMarginBottomByLayout(10, 7, 0, 8) }
    }

    /**
     * With a bottom strip, the editor counts as full only when both strips are full; without one,
     * the top strip alone decides. toolBoxChanged marks a flip. For example, lastFull false and
     * both strips now full gives true, and the next call while still full gives false. Every grid
     * item is then rebound with the new isTargetFull.
     */
    fun updateEditState() {
        var isToolBarFull = toolBarAdapter?.isListFull() ?: true
        val isBottomBarFull = bottomAdapter?.isListFull() ?: true
        LogUtil2.records
        if (hasBottomBar) {
            isToolBarFull = isToolBarFull && isBottomBarFull
        }
        isFull = isToolBarFull

        toolBoxChanged = lastFull != isToolBarFull
        lastFull = isToolBarFull
        toolBoxAdapter?.let {
            it.isTargetFull = isToolBarFull
            it.notifyItemRangeChanged(0, it.itemCount)
        }
    }

    /**
     * Passes false to the manager's list getters, whereas updateResetState passes true to get the
     * defaults.
     */
    fun loadData() {
        LogUtil2.logInfo(TAG, "loadData")
        val customToolBar =
            CustomToolBarManager.getToolBarList(false)
        // The top strip drops SPLIT_EMPTY separators, and drops TEXT_EDITOR below Android 12. The
        // grid and bottom lists are loaded unfiltered.
        val customToolBarWithoutDivideLine =
            customToolBar.filter { it.type != ToolItemType.SPLIT_EMPTY }
        val customToolBarWithoutDivideLineWithoutTextEditor =
            customToolBarWithoutDivideLine.filter {
                !(it.type == ToolItemType.TEXT_EDITOR && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            }
        toolBarAdapter?.updateDataList(customToolBarWithoutDivideLineWithoutTextEditor as MutableList<CustomToolItem>)
        val toolboxList = CustomToolBarManager.getToolBoxList(false)
        toolBoxAdapter?.updateDataList(toolboxList)

        val bottomBarList = CustomToolBarManager.getBottomBarList(false)
        bottomAdapter?.updateDataList(bottomBarList)
    }

    /**
     * Compares the edited lists with the last saved ones. If all three match, it restores the
     * current keyboard and presents without asking; otherwise it asks through a save dialog whose
     * callback wraps this view.
     */
    fun showSaveDialogIfChanged() {
        LogUtil2.logInfo(TAG, "onCancel")
        fun CustomToolItem.isNotEmpty(): Boolean {
            return this.type != ToolItemType.SPLIT_EMPTY
        }
        // Only removable, non-separator top items take part, so fixed tools never count as a
        // change.
        val recyclerViewItemList =
            toolBarAdapter!!.dataList.filter { it.canRemove() }.filter { it.isNotEmpty() }.toMutableList()
        recyclerViewItemList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }
        val toolBoxList =
            CustomToolBarManager.getVisibleToolBoxList(toolBoxAdapter?.dataList) ?: return
        toolBoxList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }

        val bottomBarList =
            bottomAdapter!!.dataList
        bottomBarList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }

        val lastToolBarList = CustomToolBarManager.getLastToolBarList()
        LogUtil2.records
        val isToolBarSame = CustomToolBarManager.isSameList(recyclerViewItemList, lastToolBarList, 1)
        val lastToolBoxList = CustomToolBarManager.getVisibleToolBoxList(CustomToolBarManager.getLastToolBoxList())
        // A null last visible grid list is compared as an empty list.
        val isToolBoxSame = CustomToolBarManager.isSameList(toolBoxList, lastToolBoxList ?: ArrayList(), 2)
        val isBottomSame = CustomToolBarManager.isSameList(bottomBarList, CustomToolBarManager.getLastBottomBarList(), 3)
        LogBuilderHelper.logBuilderWithFlag(
            android.support.v4.media.StringLogHelper.buildValuesInOrder(
                "isSameWithLast isToolBarSame:", isToolBarSame, " isToolBoxSame:", isToolBoxSame,
                " isBottomSame:"
            ), isBottomSame, "CustomToolBarDataSetting"
        )
        if (isToolBarSame && isToolBoxSame && isBottomSame) {
            val currentKeyboard = BlueImeSettings.instance.getCurrentKeyboard()
            val presentManager = PresentManager.Companion.Holder.instance
            presentManager.showByReplace(currentKeyboard)
            presentManager.showByPush(24, 2)
        } else {
            val dialogContext = context
            val callback = SaveDialogCallback(this)
            // Only one save dialog is shown at a time
            if (ToolEditSaveDialog.dialog == null) {
                val saveDialog = ToolEditSaveDialog(dialogContext, -2)
                val builder = saveDialog
                saveDialog.callback = callback
                val saveText = dialogContext.getString(UiR.string.dialog_save)
                saveDialog.setTitle(UiR.string.tool_edit_save_title)
                saveDialog.setMessage(UiR.string.tool_edit_save_content)
                saveDialog.setPositiveButton(saveText, DialogClickListener(9, saveDialog))
                saveDialog.setNegativeButton(UiR.string.dialog_cancel, MultiActionDialogClickListener(11, saveDialog))
                builder.setCancelAction(GuideCancelListener(1, saveDialog))
                val createdDialog = builder.create()
                ToolEditSaveDialog.dialog = createdDialog
                DialogWindowHelper.applyWindowStyle(dialogContext, createdDialog.window)
                ToolEditSaveDialog.dialog?.setCanceledOnTouchOutside(true)
                ToolEditSaveDialog.dialog?.show()
                LogUtil2.logInfo("ToolEditSaveDialog", "showDialog")
            }
        }
    }

    /**
     * Posts StartupTask(4) to the main looper, refreshes the top bar and releases the three view
     * caches before persisting. The top strip is saved with the same removable, non-separator
     * filter used in showSaveDialogIfChanged.
     */
    fun saveData() {
        Handler(Looper.getMainLooper()).post(
            StartupTask(4)
        )
        TopBarManager.getInstance().topBarView?.refreshToolBar()
        ToolBarViewCache.getInstance().release()
        ToolBoxViewCache.getInstance().release()
        BottomBarViewCache.getInstance().release()
        LogUtil2.records
        fun CustomToolItem.isNotEmpty(): Boolean {
            return this.type != ToolItemType.SPLIT_EMPTY
        }
        val recyclerViewItemList =
            toolBarAdapter!!.dataList.filter { it.canRemove() && it.isNotEmpty() }.toMutableList()
        recyclerViewItemList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }
        CustomToolBarManager.saveToolBarList(recyclerViewItemList)
        // The grid is saved from allDataList, not from the visible-filtered list used in the
        // comparisons.
        val toolBoxList =
            toolBoxAdapter!!.allDataList
        toolBoxList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }
        CustomToolBarManager.saveToolBoxList(toolBoxList)
        val bottomBarList =
            bottomAdapter!!.dataList
        bottomBarList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }
        CustomToolBarManager.saveBottomBarList(bottomBarList)
        // After saving, the config is notified and the current keyboard is shown again.
        ImeViewManagerApi.Companion.Holder.instance.value.changedMoreConfig()
        val currentKeyboard = BlueImeSettings.instance.getCurrentKeyboard()
        PresentManager.Companion.Holder.instance.showByReplace(currentKeyboard)
    }

    /**
     * Enables the reset button only when any list differs from the defaults fetched with true.
     * Unlike showSaveDialogIfChanged, the top strip keeps its non-removable items here. A null
     * visible grid list returns early and leaves the button as it was.
     */
    fun updateResetState() {
        fun CustomToolItem.isNotEmpty(): Boolean {
            return this.type != ToolItemType.SPLIT_EMPTY
        }
        val recyclerViewItemList =
            toolBarAdapter!!.dataList.filter { it.isNotEmpty() }.toMutableList()
        recyclerViewItemList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }
        val toolBoxList =
            CustomToolBarManager.getVisibleToolBoxList(toolBoxAdapter?.dataList) ?: return
        toolBoxList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }

        val bottomBarList =
            bottomAdapter!!.dataList
        bottomBarList.forEach {
            Objects.toString(it)
            LogUtil2.records
        }

        LogUtil2.logInfo("CustomToolBarDataSetting", "isSameWithInit")
        val defaultToolBarList =
            CustomToolBarManager.getToolBarList(true).filter { it.isNotEmpty() }
        LogUtil2.records
        val isToolBarSame = CustomToolBarManager.isSameList(
            recyclerViewItemList,
            defaultToolBarList as MutableList<CustomToolItem>,
            1
        )
        // The default grid list is filtered by isAvailable before visibility, so unavailable
        // defaults cannot make the lists look different.
        val defaultToolBoxList = CustomToolBarManager.getVisibleToolBoxList(
            CustomToolBarManager.getToolBoxList(true).filter { it.isAvailable() }.toMutableList()
        ) ?: ArrayList()
        LogUtil2.records
        val isToolBoxSame = CustomToolBarManager.isSameList(toolBoxList, defaultToolBoxList, 2)
        val isBottomSame = CustomToolBarManager.isSameList(bottomBarList, CustomToolBarManager.getBottomBarList(true), 3)
        LogBuilderHelper.logBuilderWithFlag(
            android.support.v4.media.StringLogHelper.buildValuesInOrder(
                "isSameWithInit isToolBarSame:", isToolBarSame, " isToolBoxSame:", isToolBoxSame,
                " isBottomSame:"
            ), isBottomSame, "CustomToolBarDataSetting"
        )
        // The button, its icon view and its text view are toggled together, so the ColorStateList
        // and the enabled state stay in step.
        if (isToolBarSame && isToolBoxSame && isBottomSame) {
            resetButton?.isEnabled = false
            resetButton?.buttonIconView?.isEnabled = false
            resetButton?.buttonTextView?.isEnabled = false
        } else {
            resetButton?.isEnabled = true
            resetButton?.buttonIconView?.isEnabled = true
            resetButton?.buttonTextView?.isEnabled = true
        }
        // The skin color is reapplied after toggling. Without a style, the color set in initLayout
        // stays.
        val style = SkinManager.getInstance().loadStyle("Custom_Tool_Bar_Reset")
        style?.let {
            setResetButtonColor(it.getmTextColor())
        }
    }

    /**
     * If the shared save dialog is still showing when the editor leaves the window, it is
     * dismissed, so it does not outlive the editor.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val dialog = ToolEditSaveDialog.dialog
        if (dialog != null && dialog.isShowing) {
            ToolEditSaveDialog.dismissDialog()
        }
    }

    companion object {
        private const val TAG = "CustomToolBarView"
        /**
         * Only EDIT_STATE_ENTER counts as edit mode for the animators. EDIT_STATE_CHANGE marks an
         * active drag.
         */
        private const val EDIT_STATE_ENTER = 1
        private const val EDIT_STATE_CHANGE = 2

        /**
         * Scaled button size, with separate values for large screens and for other devices.
         */
        fun getButtonSize(): Int {
            val foldSize = CandidateSizeHelper.getExtraScaleSize(52)
            return if (SystemServices.isLargeScreen()) {
                CandidateSizeHelper.getScaledSizeWithFlags(52, 36, foldSize, 52, 52, 36)
            } else {
                CandidateSizeHelper.getScaledSizeWithFlags(47, 36, foldSize, pad = 52, padLandscape = 36, floating = 36)
            }
        }

        /**
         * Left padding of the top strip. Large screens use split or non-split sizes, and other
         * devices use one set that includes floating landscape.
         */
        fun getEdgeSpacing(): Int {
            val config = ImeViewManagerApi.Companion.Holder.instance.value.config
            return if (SystemServices.isLargeScreen()) {
                if (config.isSplitLayout()) {
                    CandidateSizeHelper.getScaledSizeWithFlags(13, 10, 10)
                } else {
                    CandidateSizeHelper.getScaledSizeWithFlags(48, 20, CandidateSizeHelper.getTempScaledSize(90))
                }
            } else {
                CandidateSizeHelper.getScaledSizeWithFlags(13, 10, 0, 8, 13, 10, floatingLandscape = 13)
            }
        }

        /**
         * Right padding of the top strip, chosen by the same three cases as getEdgeSpacing.
         */
        fun getItemSpacing(): Int {
            val config = ImeViewManagerApi.Companion.Holder.instance.value.config
            return if (SystemServices.isLargeScreen()) {
                if (config.isSplitLayout()) {
                    CandidateSizeHelper.getScaledSizeWithFlags(0, 10, 10)
                } else {
                    CandidateSizeHelper.getScaledSizeWithFlags(35, 15, CandidateSizeHelper.getTempScaledSize(80))
                }
            } else {
                CandidateSizeHelper.getScaledSizeWithFlags(4, 2, 0, 4, 4, 2, floatingLandscape = 4)
            }
        }
    }
}
